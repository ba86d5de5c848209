// Stand-in for the Baidu map SDK 2.x "my location" layer (com.baidu.mapapi.map.MyLocationOverlay):
// keeps the LocationData given to setData and draws it as a dot with its accuracy circle.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Shows the user's position on a {@link MapView}. */
public class MyLocationOverlay extends Overlay {

    private final MapView mapView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LocationData data;
    private Drawable marker;
    private boolean compass;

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

    public LocationData getMyLocation() {
        return data;
    }

    /** Image in place of the default dot. */
    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public boolean enableCompass() {
        compass = true;
        return true;
    }

    public void disableCompass() {
        compass = false;
    }

    public boolean isCompassEnable() {
        return compass;
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        if (data == null) {
            return;
        }
        Point p = view.getProjection().toPixels(
                new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6)), null);
        float radius = view.getProjection().metersToEquatorPixels(data.accuracy);
        if (radius > 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x302A7FFF);
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
        if (marker != null) {
            int w = Math.max(marker.getIntrinsicWidth(), 1);
            int h = Math.max(marker.getIntrinsicHeight(), 1);
            marker.setBounds(p.x - w / 2, p.y - h / 2, p.x - w / 2 + w, p.y - h / 2 + h);
            marker.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, 9, paint);
            paint.setColor(0xFF2A7FFF);
            canvas.drawCircle(p.x, p.y, 6, paint);
        }
    }
}
