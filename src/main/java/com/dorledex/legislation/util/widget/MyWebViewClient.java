/*
 * Watches WebView navigation: a link whose last path segment is a file name with a document or
 * archive extension is saved to a folder on external storage on a new thread rather than opened,
 * and the result goes to the handler as a message code. Every other link loads as usual, and the
 * progress bar is hidden when a page finishes.
 */
package com.dorledex.legislation.util.widget;

import java.io.File;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorledex.legislation.util.FileUtil;
import com.dorledex.legislation.util.HttpConnUtil;

/**
 * 页面加载完隐藏进度条；正文里的附件链接下载到 SD 卡，
 * 结果发给 handler：2 下载成功，3 下载失败，4 文件已存在。
 */
public class MyWebViewClient extends WebViewClient {
	/**
	 * Must match the whole lowercased name, so "Report.PDF" matches but "a.pdf?x=1" does not,
	 * because the query stays part of the name.
	 */
	private static final String ATTACHMENT = ".+\\.(doc|docx|xls|xlsx|ppt|pdf|txt|zip|rar)";

	private final ProgressBar mProgressBar;
	private final Handler mHandler;

	public MyWebViewClient(Context context, ProgressBar progressBar, Handler handler) {
		this.mProgressBar = progressBar;
		this.mHandler = handler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// The name is everything after the last slash; a URL that ends in a slash gives an empty
		// name, which never matches.
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (!name.toLowerCase().matches(ATTACHMENT)) {
			// Returning false lets the WebView load the URL itself.
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), FileUtil.SAVE_DIR);
		final File file = new File(dir, name);
		// A file of the same name already in the folder is not downloaded again.
		if (file.exists()) {
			mHandler.sendEmptyMessage(4);
			return true;
		}
		dir.mkdirs();
		new Thread() {
			@Override
			public void run() {
				// Only a return value of 1 from saveFileFromWeb counts as success; the message is
				// sent from the worker thread and handled on the handler's own thread.
				mHandler.sendEmptyMessage(HttpConnUtil.saveFileFromWeb(url, file.getAbsolutePath()) == 1 ? 2 : 3);
			}
		}.start();
		// Returning true stops the WebView from navigating to the file.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mProgressBar.setVisibility(View.GONE);
	}
}
