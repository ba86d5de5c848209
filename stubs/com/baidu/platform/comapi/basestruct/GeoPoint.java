// Stand-in for the Baidu map SDK 2.x point type (com.baidu.platform.comapi.basestruct.GeoPoint):
// a latitude/longitude pair in microdegrees, as the map screens build it.
package com.baidu.platform.comapi.basestruct;

/** A point on the map, latitude and longitude in microdegrees (degrees × 1E6). */
public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) o;
        return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6;
    }

    @Override
    public int hashCode() {
        return 31 * latitudeE6 + longitudeE6;
    }

    @Override
    public String toString() {
        return "GeoPoint[" + latitudeE6 + "," + longitudeE6 + "]";
    }
}
