// Stand-in for the Baidu map SDK 2.x geocoding result (com.baidu.mapapi.search.MKAddrInfo), the
// type of MKSearchListener.onGetAddrResult and of the map screens' getAddrResult. This stand-in
// has no address data, so its geocode searches answer "not found" with no MKAddrInfo.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** An address and its point. */
public class MKAddrInfo {

    /** {@link #type} of a geocode (address to point) answer. */
    public static final int MK_GEOCODE = 0;
    /** {@link #type} of a reverse geocode (point to address) answer. */
    public static final int MK_REVERSEGEOCODE = 1;

    public int type;
    public String strAddr;
    public GeoPoint geoPt;

    public MKAddrInfo() {
    }
}
