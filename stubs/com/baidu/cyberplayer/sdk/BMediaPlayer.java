// Stand-in for the Baidu CyberPlayer SDK's player (com.baidu.cyberplayer.sdk.BMediaPlayer): a
// player device with no screen. It keeps its data source and records each URL it starts
// (BCyberPlayerFactory.getLastPlayedUrl).
package com.baidu.cyberplayer.sdk;

/** A video player: setDataSource, start, release. */
public class BMediaPlayer {

    private String dataSource;
    private boolean released;

    BMediaPlayer() {
    }

    /** The URL (or path) to play. */
    public void setDataSource(String url) {
        checkNotReleased();
        this.dataSource = url;
    }

    /** Starts playing the data source and records its URL. */
    public void start() {
        checkNotReleased();
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        BCyberPlayerFactory.recordPlay(dataSource);
    }

    public void release() {
        released = true;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("player released");
        }
    }
}
