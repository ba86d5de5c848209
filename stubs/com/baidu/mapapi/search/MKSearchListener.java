// Stand-in for the Baidu map SDK 2.x search listener (com.baidu.mapapi.search.MKSearchListener),
// which the map screens' base class gives to MKSearch.init; every method has an empty default, so
// an implementer writes only the ones it needs.
package com.baidu.mapapi.search;

/** Receives the answers of {@link MKSearch}, on the main thread. {@code error} 0 means success. */
public interface MKSearchListener {

    default void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    default void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
    }

    default void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
    }

    default void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
    }

    default void onGetAddrResult(MKAddrInfo result, int error) {
    }
}
