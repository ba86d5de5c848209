/*
 * Shows a pushed message in a WebView under the shared second-level title bar, loading the
 * server's push view for the newsId extra.
 */
package com.dorledex.legislation.mainPage;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.util.Constant;

/** 富媒体推送消息：newsId 对应的推送页面，标题为 newsTitle */
public class RichPushDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.common_web);
		setTitle(getIntent().getStringExtra("newsTitle"));
		WebView webView = (WebView) findViewById(R.id.common_web_view);
		// A plain WebViewClient keeps followed links inside this view; JavaScript stays at the
		// WebView default.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constant.IP + "mcenter/push/view?id=" + getIntent().getStringExtra("newsId"));
	}
}
