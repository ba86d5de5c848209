// Stand-in for the Baidu map SDK 2.x transit route layer (com.baidu.mapapi.map.TransitOverlay):
// keeps the MKTransitRoutePlan given to setData and draws its routes.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKTransitRoutePlan;

/** Shows one transit plan on a {@link MapView}. */
public class TransitOverlay extends Overlay {

    private final MapView mapView;
    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(MKTransitRoutePlan plan) {
        this.plan = plan;
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        if (plan == null) {
            return;
        }
        for (int i = 0; i < plan.getNumRoute(); i++) {
            RoutePainter.draw(canvas, view, plan.getRoute(i));
        }
    }
}
