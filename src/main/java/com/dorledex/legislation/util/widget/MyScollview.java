/*
 * A ScrollView subclass with no added behaviour, inflated from XML attributes.
 */
package com.dorledex.legislation.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 首页的滚动容器 */
public class MyScollview extends ScrollView {

	public MyScollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
