// Stand-in for the Baidu map SDK 2.x map view listener (com.baidu.mapapi.map.MKMapViewListener),
// registered with MapView.regMapViewListener; the map screens' onMoveFinish hangs on it.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Hears what happens on a {@link MapView}, on the main thread. */
public interface MKMapViewListener {

    /** The map stopped moving (after a drag or an animateTo). */
    default void onMapMoveFinish() {
    }

    /** A place of the base map was clicked; never called by this stand-in. */
    default void onClickMapPoi(MapPoi poi) {
    }

    /** A screenshot of the map; never called by this stand-in. */
    default void onGetCurrentMap(Bitmap bitmap) {
    }

    /** An animateTo finished. */
    default void onMapAnimationFinish() {
    }

    /** The map finished loading; never called by this stand-in. */
    default void onMapLoadFinish() {
    }
}
