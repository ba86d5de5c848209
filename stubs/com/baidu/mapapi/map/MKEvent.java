// Stand-in for the Baidu map SDK 2.x error codes (com.baidu.mapapi.map.MKEvent), passed as the
// error argument of the MKSearchListener callbacks.
package com.baidu.mapapi.map;

/** Error codes of the searches; 0 means no error. */
public final class MKEvent {

    /** A route search got a start or end node without a point. */
    public static final int ERROR_ROUTE_ADDR = 4;

    private MKEvent() {
    }
}
