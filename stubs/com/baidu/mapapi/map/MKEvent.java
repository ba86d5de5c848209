// Stand-in for the Baidu map SDK 2.x error codes (com.baidu.mapapi.map.MKEvent), passed as the
// error argument of the MKSearchListener and MKGeneralListener callbacks.
package com.baidu.mapapi.map;

/** Error codes of the map engine and the searches; 0 means no error. */
public final class MKEvent {

    /** A route search got a start or end node without a point. */
    public static final int ERROR_ROUTE_ADDR = 4;
    /** The search found nothing. */
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    /** The API key was refused. */
    public static final int ERROR_PERMISSION_DENIED = 300;

    private MKEvent() {
    }
}
