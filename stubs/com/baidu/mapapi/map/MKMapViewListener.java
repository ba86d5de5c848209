// Stand-in for the Baidu map SDK 2.x map view listener (com.baidu.mapapi.map.MKMapViewListener),
// registered with MapView.regMapViewListener; the map screens' onMoveFinish hangs on it.
package com.baidu.mapapi.map;

/** Hears what happens on a {@link MapView}, on the main thread. */
public interface MKMapViewListener {

    /** The map stopped moving (after a drag or an animateTo). */
    void onMapMoveFinish();
}
