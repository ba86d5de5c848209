// Stand-in for the Baidu map SDK 2.x place search result (com.baidu.mapapi.search.MKPoiResult),
// the type of MKSearchListener.onGetPoiResult and of the map screens' getPoiResult. This stand-in
// has no place data and makes no place searches.
package com.baidu.mapapi.search;

/** Places found by a place search (never made here). */
public class MKPoiResult {

    MKPoiResult() {
    }
}
