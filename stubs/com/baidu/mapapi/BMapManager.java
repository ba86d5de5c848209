// Stand-in for the Baidu map SDK 2.x engine manager (com.baidu.mapapi.BMapManager), which the
// map screens' base class sets up before a MapView is inflated; here it only keeps its state.
package com.baidu.mapapi;

import android.content.Context;

/** The map engine: init with a key, then start; stop and destroy when done. */
public class BMapManager {

    private final Context context;
    private String key;
    private MKGeneralListener listener;
    private boolean initialized;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** Sets the engine up with an API key. Always succeeds here. */
    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        this.listener = listener;
        this.initialized = true;
        return true;
    }

    public boolean start() {
        started = initialized;
        return started;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        started = false;
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isStarted() {
        return started;
    }

    public String getKey() {
        return key;
    }

    public MKGeneralListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }
}
