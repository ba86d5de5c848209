// Stand-in for the Baidu push SDK's constants and helpers (com.baidu.android.pushservice.PushConstants):
// RegisterActivity calls restartPushService after a sign-up; here it marks the service as running.
package com.baidu.android.pushservice;

import android.content.Context;

/** Push constants and the restart helper. */
public final class PushConstants {

    /** Login type of {@link PushManager#startWork(Context, int, String)}: by API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    private PushConstants() {
    }

    /** Restarts the push service: records that it runs. */
    public static void restartPushService(Context context) {
        PushManager.markRestarted();
    }
}
