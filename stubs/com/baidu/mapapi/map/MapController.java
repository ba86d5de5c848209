// Stand-in for the Baidu map SDK 2.x map controller (com.baidu.mapapi.map.MapController): keeps
// the centre and zoom of its MapView (setCenter, setZoom, animateTo).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Moves and zooms one {@link MapView}. */
public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Centres the map on {@code point} at once. */
    public void setCenter(GeoPoint point) {
        mapView.moveTo(point);
    }

    /** Sets the zoom level (clamped to 3..19); returns the level set. */
    public float setZoom(float level) {
        return mapView.zoomTo(level);
    }

    /**
     * Moves the map to {@code point}. The move is done at once; the listener hears
     * onMapMoveFinish afterwards on the main looper.
     */
    public void animateTo(GeoPoint point) {
        mapView.moveTo(point);
        mapView.postMoveFinished();
    }
}
