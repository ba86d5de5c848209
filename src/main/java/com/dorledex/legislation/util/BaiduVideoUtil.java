/*
 * Process-wide holder for one Baidu cyberplayer media player. getInstance returns the shared
 * object and refreshes its Context, and playViedo releases any earlier player before creating and
 * starting a new one for the URL.
 */
package com.dorledex.legislation.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.baidu.cyberplayer.sdk.BMediaPlayer;

/** 百度播放器播放网络视频 */
public class BaiduVideoUtil {
	private static BaiduVideoUtil sInstance;
	private Context mContext;
	private BMediaPlayer mPlayer;

	public static synchronized BaiduVideoUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BaiduVideoUtil();
		}
		// The application Context is stored, not the caller's, and it is replaced on every call.
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	/**
	 * 播放视频，上一个视频停止播放
	 * @param url 视频地址
	 * @param title 标题
	 * @param shareContent 播放页分享的内容
	 * @param imageUrl 分享的图片，没有时为 ""
	 */
	public void playViedo(String url, String title, String shareContent, String imageUrl) {
		if (TextUtils.isEmpty(url)) {
			StaticMethod.showToastShort(mContext, "暂无视频");
			return;
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = BCyberPlayerFactory.createMediaPlayer();
		mPlayer.setDataSource(url);
		mPlayer.start();
	}
}
