// Stand-in for the Baidu map SDK 2.x place search result (com.baidu.mapapi.search.MKPoiResult),
// the type of MKSearchListener.onGetPoiResult and of the map screens' getPoiResult. This stand-in
// has no place data, so its place searches answer "not found" with no MKPoiResult.
package com.baidu.mapapi.search;

/** Places found by a place search (none are ever found here). */
public class MKPoiResult {

    MKPoiResult() {
    }
}
