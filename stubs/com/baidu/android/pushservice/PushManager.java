// Stand-in for the Baidu push SDK's manager (com.baidu.android.pushservice.PushManager): there is
// no push server here; tests deliver push messages by sending the receiver's broadcasts themselves.
package com.baidu.android.pushservice;

import android.app.Activity;

/** The push service's entry point. */
public final class PushManager {

    private PushManager() {
    }

    /** An Activity of the app started (the SDK counts them for its statistics): nothing to count here. */
    public static void activityStarted(Activity activity) {
    }
}
