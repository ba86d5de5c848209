/*
 * Shows one notice by loading its href in a WebView with JavaScript enabled and UTF-8 as the
 * default text encoding. The notice arrives as a serializable NoticeData extra under BUNDLE_KEY,
 * which NoticeActivity puts when a row is tapped.
 */
package com.dorledex.legislation.exam;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 详情
 */
public class NoticeDetailActivity extends BaseActivity {
	public static final String BUNDLE_KEY = "NoticeDetailedActivity.key";
	private WebView mWebview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.exam_notice_detail);
		setTitle("通知公告");
		mWebview = (WebView) findViewById(R.id.exam_notice_detail_web);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// Callers must supply this extra, since getHref is called on it with no null check.
		NoticeModel.NoticeData model = (NoticeModel.NoticeData) getIntent().getSerializableExtra(BUNDLE_KEY);
		mWebview.loadUrl(model.getHref());
	}
}
