// Stand-in for the Baidu location SDK's position fix (com.baidu.location.BDLocation): the
// latitude and longitude that SplashActivity stores in Constant and the map screens centre on.
package com.baidu.location;

/** One position fix, in degrees. */
public class BDLocation {

    /** Location type of a GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** Location type of a network fix. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    private final String time;

    public BDLocation(double latitude, double longitude, float radius, int locType, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** {@link #TypeGpsLocation} or {@link #TypeNetWorkLocation}. */
    public int getLocType() {
        return locType;
    }

    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " r=" + radius + " type=" + locType + "]";
    }
}
