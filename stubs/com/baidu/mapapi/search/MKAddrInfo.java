// Stand-in for the Baidu map SDK 2.x geocoding result (com.baidu.mapapi.search.MKAddrInfo), the
// type of MKSearchListener.onGetAddrResult and of the map screens' getAddrResult. This stand-in
// has no address data and makes no geocode searches.
package com.baidu.mapapi.search;

/** An address and its point (never made here). */
public class MKAddrInfo {

    MKAddrInfo() {
    }
}
