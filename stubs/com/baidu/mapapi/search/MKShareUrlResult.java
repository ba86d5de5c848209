// Stand-in for the Baidu map SDK 2.x share link result (com.baidu.mapapi.search.MKShareUrlResult): only the
// parameter type of MKSearchListener.onGetShareUrlResult; this stand-in makes no such search.
package com.baidu.mapapi.search;

/** Result of a share link search (never made here). */
public class MKShareUrlResult {

    MKShareUrlResult() {
    }
}
