// Stand-in for the Baidu map SDK 2.x overlay base class (com.baidu.mapapi.map.Overlay): what
// MapView.getOverlays() holds; each kind draws itself on the stand-in map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/** Something drawn over the map. */
public abstract class Overlay {

    /** Draws this overlay; called by {@link MapView} for every overlay, in list order. */
    void draw(Canvas canvas, MapView mapView) {
    }
}
