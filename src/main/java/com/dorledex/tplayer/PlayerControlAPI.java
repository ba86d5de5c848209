/*
 * Static entry points for a native media player. Playback control and queries are native methods,
 * so the player libraries must be loaded before the first call, as BaseActivity.downloadComplete
 * does with System.load; otherwise the JVM throws UnsatisfiedLinkError. Status codes exist both as
 * ints and as matching strings used for broadcast actions. mContext is filled in by PlayerApp at
 * startup.
 */
package com.dorledex.tplayer;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class PlayerControlAPI {

	/**
	 * Null until PlayerApp.onCreate runs.
	 */
	public static Context mContext;

	/**
	 * Each string is the decimal text of the int code below, such as "-1" for ERROR_STATUS, the
	 * same text BaseActivity builds with ERROR_STATUS + "".
	 */
	public static final String ACTION_ERROR_STATUS = "-1";
	public static final String ACTION_BUFFERED_STATUS = "0";
	public static final String ACTION_PREPARED_STATUS = "1";
	public static final String ACTION_COMPLETION_STATUS = "2";
	
	public static final int ERROR_STATUS = -1;
	public static final int BUFFERED_STATUS = 0;
	public static final int PREPARED_STATUS = 1;
	public static final int COMPLETION_STATUS = 2;

	/**
	 * Logs the call under the JNI tag.
	 */
	public static void statusChange(int status) {
		Log.e("JNI", "statusChange");
	}

	public static native void native_init(String url);

	public static native void native_finalize();

	public static native int getCurrentPosition();

	public static native void setBufferSize(int bufferSize);

	public static native void stop() throws IllegalStateException;

	public static native int getBufferProgress();

	public static native void pause() throws IllegalStateException;

	public static native void start() throws IllegalStateException;

	public static native void seekTo(long msec) throws IllegalStateException;
	
	public static native boolean isBuffering();
	
	public static native boolean isPlaying();

	public static native void setDataSource(String url)
			throws IOException, IllegalArgumentException, IllegalStateException;

	public static native int getVideoWidth();

	public static native int getDuration();

	public static native int getVideoHeight();

	public static native void reset();

	public static native void release();

	public static native void releaseVideoSurface();

	public static native float getVideoAspectRatio();

	public static native void setVolume(float leftVolume, float rightVolume);

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnBufferedListener {
		void onBuffered();
	}

	public interface OnErrorListener {
		/**
		 * Unlike the int status codes, the error code is delivered as a String.
		 */
		void OnError(String errorCode);
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

}
