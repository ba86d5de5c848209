/*
 * Process-wide image loader with an in-memory map from url to Drawable. loadImage returns a cached
 * Drawable at once; otherwise it starts a thread that reuses or downloads the cache file, decodes
 * it, stores it and calls the listener on the main thread, and it returns null. Callers therefore
 * handle both a direct return and a later callback.
 */
package com.dorledex.legislation.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/** 带内存缓存的图片加载：已缓存时直接返回，否则在后台下载后回调 */
public class ImageThreadLoader {
	private static ImageThreadLoader sInstance;
	/**
	 * Entries are only ever added, so the map keeps every loaded Drawable for the life of the
	 * singleton.
	 */
	private final Map<String, Drawable> mCache = new HashMap<String, Drawable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface ImageLoadedListener {
		void imageLoaded(Drawable imageBitmap);
	}

	public static synchronized ImageThreadLoader getOnDiskInstance(Context context) {
		if (sInstance == null) {
			if (Constant.IMAGE_CACHE_DIR.length() == 0) {
				FileUtil.initImageCache(context);
			}
			sInstance = new ImageThreadLoader();
		}
		return sInstance;
	}

	public Drawable loadImage(final String url, final ImageLoadedListener listener) {
		synchronized (mCache) {
			if (mCache.containsKey(url)) {
				return mCache.get(url);
			}
		}
		// Each miss starts its own thread, so two calls for the same url before it is cached both
		// load it.
		new Thread() {
			@Override
			public void run() {
				File file = FileUtil.getCacheFile("", url);
				if (!file.exists()) {
					HttpConnUtil.saveFileFromWeb(url, file.getAbsolutePath());
				}
				final Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
				// When decoding fails nothing is cached and the listener is never called.
				if (drawable == null) {
					return;
				}
				synchronized (mCache) {
					mCache.put(url, drawable);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.imageLoaded(drawable);
					}
				});
			}
		}.start();
		return null;
	}
}
