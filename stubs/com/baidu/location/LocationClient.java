// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): a position
// device that reports the position given by the JVM properties baidu.location.lat and
// baidu.location.lng (default 31.2988611, 120.585319), posted on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives position fixes to its listeners. {@link #start()} and {@link #requestLocation()} each
 * post one fix to the main looper; a fix that arrives after {@link #stop()} is dropped.
 */
public class LocationClient {

    /** JVM property holding the latitude to report, in degrees. */
    private static final String PROPERTY_LAT = "baidu.location.lat";
    /** JVM property holding the longitude to report, in degrees. */
    private static final String PROPERTY_LNG = "baidu.location.lng";

    private static final double DEFAULT_LAT = 31.2988611;
    private static final double DEFAULT_LNG = 120.585319;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    /** A client; the Context is not needed by this stand-in. */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The options change nothing in this stand-in. */
    public void setLocOption(LocationClientOption option) {
    }

    /** Starts the client and posts a first fix. */
    public void start() {
        started = true;
        postFix();
    }

    /** Stops the client; pending fixes are not delivered. */
    public void stop() {
        started = false;
    }

    /**
     * Asks for one more fix. Returns 0 when a fix is on its way, 1 when the client is not
     * started (then nothing is delivered).
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        postFix();
        return 0;
    }

    private void postFix() {
        final BDLocation fix = new BDLocation(readDegrees(PROPERTY_LAT, DEFAULT_LAT),
                readDegrees(PROPERTY_LNG, DEFAULT_LNG));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private static double readDegrees(String property, double fallback) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
