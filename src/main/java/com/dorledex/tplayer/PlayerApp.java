/*
 * Hands the application context to PlayerControlAPI when the app process starts.
 */
package com.dorledex.tplayer;

import android.app.Application;

public class PlayerApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		PlayerControlAPI.mContext = this;
	}
}
