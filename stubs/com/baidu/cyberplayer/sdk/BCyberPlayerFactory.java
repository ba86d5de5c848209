// Stand-in for the Baidu CyberPlayer SDK's factory (com.baidu.cyberplayer.sdk.BCyberPlayerFactory):
// VideoNewsDetailsActivity calls init(this); the player it makes (BMediaPlayer) is a device
// stand-in that plays nothing and records the URL it was asked to play.
package com.baidu.cyberplayer.sdk;

import android.content.Context;

/** Sets the player engine up and makes players. */
public final class BCyberPlayerFactory {

    private static volatile Context appContext;
    private static volatile String lastPlayedUrl;

    private BCyberPlayerFactory() {
    }

    /** Sets the engine up; call before making players. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /** A new player. */
    public static BMediaPlayer createMediaPlayer() {
        return new BMediaPlayer();
    }

    /** The URL of the last {@link BMediaPlayer#start()} of any player, or null. */
    public static String getLastPlayedUrl() {
        return lastPlayedUrl;
    }

    static void recordPlay(String url) {
        lastPlayedUrl = url;
    }
}
