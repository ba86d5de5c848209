/*
 * Shows a law text as a web page by loading the URL passed under BUNDLE_KEY into a WebView, with
 * JavaScript enabled and UTF-8 as the default text encoding.
 */
package com.dorledex.legislation.zixun;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 进入法律法规后展示的详细内容
 */
public class FaWenDetailActivity extends BaseActivity {

	private WebView mWebview;
	/**
	 * Callers put the page URL under this key. Its text names a different activity, so use the
	 * constant rather than retyping the string.
	 */
	public static final String BUNDLE_KEY = "NoticeDetailedActivity.key";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.exam_notice_detail);
		mWebview = (WebView) findViewById(R.id.exam_notice_detail_web);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		String url = getIntent().getStringExtra(BUNDLE_KEY);
		mWebview.loadUrl(url);
	}
}
