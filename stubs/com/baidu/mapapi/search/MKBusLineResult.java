// Stand-in for the Baidu map SDK 2.x bus line detail result (com.baidu.mapapi.search.MKBusLineResult): only the
// parameter type of MKSearchListener.onGetBusDetailResult; this stand-in makes no such search.
package com.baidu.mapapi.search;

/** Result of a bus line detail search (never made here). */
public class MKBusLineResult {

    MKBusLineResult() {
    }
}
