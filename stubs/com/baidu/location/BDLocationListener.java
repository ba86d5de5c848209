// Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener), which
// SplashActivity (and the map screens' base class) implement to receive position fixes.
package com.baidu.location;

/** Receives position fixes from a {@link LocationClient}, on the main thread. */
public interface BDLocationListener {

    /** A position fix. */
    void onReceiveLocation(BDLocation location);

    /** A fix with nearby places; this stand-in never sends one. */
    default void onReceivePoi(BDLocation location) {
    }
}
