// Stand-in for the Baidu CyberPlayer SDK's player (com.baidu.cyberplayer.sdk.BMediaPlayer): a
// player device with no screen. It keeps its data source and state, answers prepareAsync with
// onPrepared on the main looper, and records each URL it starts (BCyberPlayerFactory.getLastPlayedUrl).
package com.baidu.cyberplayer.sdk;

import android.os.Handler;
import android.os.Looper;

/** A video player: setDataSource, prepareAsync or start, pause, stop, release. */
public class BMediaPlayer {

    /** Hears that the player is ready to start. */
    public interface OnPreparedListener {
        void onPrepared(BMediaPlayer player);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private OnPreparedListener preparedListener;
    private boolean prepared;
    private boolean playing;
    private boolean released;

    BMediaPlayer() {
    }

    /** The URL (or path) to play. */
    public void setDataSource(String url) {
        checkNotReleased();
        this.dataSource = url;
        this.prepared = false;
        this.playing = false;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /** Gets ready; the listener hears onPrepared on the main looper. */
    public void prepareAsync() {
        checkNotReleased();
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                prepared = true;
                OnPreparedListener l = preparedListener;
                if (l != null) {
                    l.onPrepared(BMediaPlayer.this);
                }
            }
        });
    }

    /** Starts playing the data source (preparing it if needed) and records its URL. */
    public void start() {
        checkNotReleased();
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        prepared = true;
        playing = true;
        BCyberPlayerFactory.recordPlay(dataSource);
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public void release() {
        playing = false;
        prepared = false;
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("player released");
        }
    }
}
