/*
 * A WebView subclass with no added behaviour, inflated from XML attributes.
 */
package com.dorledex.legislation.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** 新闻正文的 WebView */
public class ObservableWebView extends WebView {

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
