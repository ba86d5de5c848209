// Stand-in for the Baidu CyberPlayer SDK's factory (com.baidu.cyberplayer.sdk.BCyberPlayerFactory):
// VideoNewsDetailsActivity calls init(this) and BaiduVideoUtil makes its players here. The player
// (BMediaPlayer) is a device stand-in that plays nothing and records the URL it was asked to play.
package com.baidu.cyberplayer.sdk;

import android.content.Context;

/** Sets the player engine up and makes players. */
public final class BCyberPlayerFactory {

    private static volatile String lastPlayedUrl;

    private BCyberPlayerFactory() {
    }

    /** Sets the engine up; the stand-in has nothing to set up. */
    public static void init(Context context) {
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
