// Stand-in for the Baidu map SDK 2.x "my location" layer (com.baidu.mapapi.map.MyLocationOverlay):
// keeps the LocationData given to setData and draws it as a dot.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Shows the user's position on a {@link MapView}. */
public class MyLocationOverlay extends Overlay {

    private final MapView mapView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    /** The position to show. */
    public void setData(LocationData data) {
        this.data = data;
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        if (data == null) {
            return;
        }
        Point p = view.getProjection().toPixels(
                new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6)), null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(p.x, p.y, 9, paint);
        paint.setColor(0xFF2A7FFF);
        canvas.drawCircle(p.x, p.y, 6, paint);
    }
}
