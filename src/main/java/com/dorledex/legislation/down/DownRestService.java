/*
 * Stores and reads the update intro text in the app's default shared preferences under the key
 * update_intro. setIntroText writes with commit, which is synchronous, so a later getIntroText
 * with any context of the same app sees the new value.
 */
package com.dorledex.legislation.down;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DownRestService {

	public static final String BASE_URL = "http://content.updates.example/main/checkupdate/index";

	public static final int DEFAULT_MAX_CONNECTIONS = 10000;
	/**
	 * 默认套接字超时时间
	 */
	public static final int DEFAULT_SOCKET_TIMEOUT = 10000;

	public DownRestService() {
	}

	public static void postServicePushDatas(final Context mContext, final String res){

	}

	/**
	 * Returns an empty string when no intro has been stored yet.
	 */
	public String getIntroText(Context mContext){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sp.getString("update_intro","");
    }

	public void setIntroText(Context mContext, String mIntro){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("update_intro",mIntro);
		editor.commit();
	}
}
