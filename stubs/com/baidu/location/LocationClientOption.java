// Stand-in for the Baidu location SDK's client options (com.baidu.location.LocationClientOption),
// set on a LocationClient with setLocOption.
package com.baidu.location;

/** Options of a {@link LocationClient}. */
public class LocationClientOption {

    public LocationClientOption() {
    }

    /** Coordinate system of the fixes, e.g. "bd09ll"; this stand-in gives bd09ll fixes only. */
    public void setCoorType(String coorType) {
    }
}
