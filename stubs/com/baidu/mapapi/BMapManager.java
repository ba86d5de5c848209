// Stand-in for the Baidu map SDK 2.x engine manager (com.baidu.mapapi.BMapManager), which the
// map screens' base class sets up before a MapView is inflated; here it only keeps its state.
package com.baidu.mapapi;

import android.content.Context;

/** The map engine: init with a key, then start. */
public class BMapManager {

    private boolean initialized;

    public BMapManager(Context context) {
    }

    /** Sets the engine up with an API key. Always succeeds here. */
    public boolean init(String key, MKGeneralListener listener) {
        initialized = true;
        return true;
    }

    public boolean start() {
        return initialized;
    }
}
