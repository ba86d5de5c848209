// Stand-in for the Baidu map SDK 2.x place-name suggestion result (com.baidu.mapapi.search.MKSuggestionResult): only the
// parameter type of MKSearchListener.onGetSuggestionResult; this stand-in makes no such search.
package com.baidu.mapapi.search;

/** Result of a place-name suggestion search (never made here). */
public class MKSuggestionResult {

    MKSuggestionResult() {
    }
}
