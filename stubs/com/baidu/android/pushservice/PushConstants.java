// Stand-in for the Baidu push SDK's constants and helpers (com.baidu.android.pushservice.PushConstants):
// RegisterActivity calls restartPushService after a sign-up; there is no push service to restart here.
package com.baidu.android.pushservice;

import android.content.Context;

/** Push helpers. */
public final class PushConstants {

    private PushConstants() {
    }

    /** Restarts the push service: nothing runs here. */
    public static void restartPushService(Context context) {
    }
}
