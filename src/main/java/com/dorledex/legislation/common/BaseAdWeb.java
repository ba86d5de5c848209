/*
 * Full-screen second-level web page that loads the URL extra in a WebView with JavaScript on,
 * titled by the NAME extra. The back key walks the WebView's history before leaving the page.
 */
package com.dorledex.legislation.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorledex.legislation.R;

/** 网页：打开 URL，标题取 NAME（可为空） */
public class BaseAdWeb extends BaseActivity {
	protected WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.common_web);
		String name = getIntent().getStringExtra("NAME");
		setTitle(name == null ? "" : name);
		mWebView = (WebView) findViewById(R.id.common_web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
