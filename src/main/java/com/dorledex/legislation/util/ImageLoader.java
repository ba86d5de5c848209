/*
 * Loads images into ImageViews on a shared three-thread pool. A worker reuses the cached file for
 * the url or downloads it with HttpConnUtil.saveFileFromWeb, decodes it, and posts the result to
 * the main thread. The view's tag is set to the url first and checked again before display, so a
 * recycled view only shows the image it last asked for.
 */
package com.dorledex.legislation.util;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** 网络图片加载：先查缓存目录，没有则下载后存入缓存，再在主线程显示 */
public class ImageLoader {
	/**
	 * Static, so every instance shares the same three workers and task queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		// The cache directory is set up once per process; later instances see the non-empty path
		// and skip this step.
		if (Constant.IMAGE_CACHE_DIR.length() == 0) {
			FileUtil.initImageCache(context);
		}
	}

	public void displayImage(String url, ImageView imageView) {
		display(url, imageView, null, "");
	}

	public void displayImageWithPb(String url, ImageView imageView, ProgressBar progressBar) {
		display(url, imageView, progressBar, "");
	}

	/** 缓存文件名带前缀，便于整体清除 */
	public void displayImageWithName(String url, ImageView imageView, String prefix) {
		display(url, imageView, null, prefix);
	}

	private void display(final String url, final ImageView imageView, final ProgressBar progressBar,
			final String prefix) {
		// Null or empty urls return before the tag is set, leaving the view's current image and
		// tag unchanged.
		if (url == null || url.length() == 0) {
			return;
		}
		imageView.setTag(url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File file = FileUtil.getCacheFile(prefix, url);
				if (!file.exists()) {
					HttpConnUtil.saveFileFromWeb(url, file.getAbsolutePath());
				}
				// decodeFile returns null if the file is missing or is not an image; nothing is
				// shown then, but the progress bar is still hidden.
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
