// Stand-in for the old Umeng analytics/update SDK (com.mobclick.android.MobclickAgent): page
// statistics are no-ops, and the update check answers "no update" later through the listener.
package com.mobclick.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Static entry point of the analytics and update service.
 * <p>
 * The app calls {@code update(this)} and only then {@code setUpdateListener(...)}, so the answer
 * is posted to the main looper and the listener is read when the answer is delivered, as the
 * real service answers after its network round trip.
 */
public final class MobclickAgent {

    /** Status passed to the listener: there is no newer version. */
    public static final int UPDATE_STATUS_NO_UPDATE = 1;
    /** Status passed to the listener: the check may only run on wifi and there is none. */
    public static final int UPDATE_STATUS_NO_WIFI = 2;

    /** Whether the SDK would pop up its own dialog when an update exists (set by the callers). */
    public static boolean updateAutoPopup = true;

    private static volatile boolean updateOnlyWifi = true;
    private static volatile UmengUpdateListener updateListener;

    private MobclickAgent() {
    }

    /** Would install the crash reporter; no-op here. */
    public static void onError(Context context) {
    }

    /** Would start the page session for statistics; no-op here. */
    public static void onResume(Context context) {
    }

    /** Would end the page session for statistics; no-op here. */
    public static void onPause(Context context) {
    }

    /** No update package is ever downloaded by this stand-in. */
    public static boolean isDownloadingAPK() {
        return false;
    }

    /** Whether the check may only run on a wifi connection. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Listener that receives the answer of the next {@link #update(Context)}. */
    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Starts an update check. The answer is posted to the main looper: status 1 (no update), or
     * 2 when {@link #setUpdateOnlyWifi(boolean)} asked for wifi and the device is not on wifi.
     * The listener set at delivery time receives it.
     */
    public static void update(Context context) {
        final int status = (updateOnlyWifi && !isOnWifi(context))
                ? UPDATE_STATUS_NO_WIFI : UPDATE_STATUS_NO_UPDATE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(status);
                }
            }
        });
    }

    private static boolean isOnWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
