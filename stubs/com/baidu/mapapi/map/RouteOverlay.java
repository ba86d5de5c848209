// Stand-in for the Baidu map SDK 2.x route layer (com.baidu.mapapi.map.RouteOverlay): keeps the
// driving or walking MKRoute given to setData and draws it as a line with its two ends.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKRoute;

/** Shows one driving or walking route on a {@link MapView}. */
public class RouteOverlay extends Overlay {

    private final MapView mapView;
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(MKRoute route) {
        this.route = route;
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        RoutePainter.draw(canvas, view, route);
    }
}
