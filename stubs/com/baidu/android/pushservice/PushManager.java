// Stand-in for the Baidu push SDK's manager (com.baidu.android.pushservice.PushManager): there is
// no push server here, so it only records what the app asked (start, restart, activity starts);
// tests deliver push messages by sending the receiver's broadcasts themselves.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

/** Starts and tracks the push service. */
public final class PushManager {

    private static volatile boolean started;
    private static volatile String apiKey;
    private static volatile int restartCount;
    private static volatile int activityStartCount;

    private PushManager() {
    }

    /** Starts the push service with an API key: records it. */
    public static void startWork(Context context, int loginType, String key) {
        apiKey = key;
        started = true;
    }

    /** Stops the push service. */
    public static void stopWork(Context context) {
        started = false;
    }

    /** An Activity of the app started (the SDK counts them for its statistics): recorded. */
    public static void activityStarted(Activity activity) {
        activityStartCount++;
    }

    static void markRestarted() {
        restartCount++;
        started = true;
    }

    /** Whether the service was started or restarted and not stopped since. */
    public static boolean isStarted() {
        return started;
    }

    /** The key given to {@link #startWork(Context, int, String)}, or null. */
    public static String getApiKey() {
        return apiKey;
    }

    /** How many times {@link PushConstants#restartPushService(Context)} ran. */
    public static int getRestartCount() {
        return restartCount;
    }

    /** How many times {@link #activityStarted(Activity)} ran. */
    public static int getActivityStartCount() {
        return activityStartCount;
    }
}
