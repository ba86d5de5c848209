/*
 * A GridView that measures to the full height of all its rows, so an outer container does the
 * scrolling.
 */
package com.dorledex.legislation.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 放在 ScrollView 中的 GridView：按内容撑开高度，不自己滚动 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge limit makes GridView measure every row and report the total
		// height; shifting right by 2 keeps the limit inside the 30 bits a MeasureSpec size can
		// hold.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
