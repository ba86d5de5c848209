/*
 * Shows one dot per carousel page in a LinearLayout and gives the current dot the on drawable and
 * every other dot the off drawable. init() must run first so the drawables are set; after that
 * DragableViewGroup, in the same package, calls setCurrent() on every snap.
 */
package com.dorledex.legislation.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** 轮播的页码圆点：当前页用选中图，其余用未选中图 */
public class GroupLocation extends LinearLayout {
	private int mOnDrawable;
	private int mOffDrawable;

	public GroupLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按图片数生成圆点，第一个为当前页 */
	public void init(int count, int onDrawable, int offDrawable) {
		mOnDrawable = onDrawable;
		mOffDrawable = offDrawable;
		// Removes the old dots, so calling init() again with a new count replaces them rather than
		// adding to them.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			// These padding values are raw pixels, not dp.
			point.setPadding(4, 0, 4, 0);
			addView(point);
		}
		setCurrent(0);
	}

	/**
	 * An index outside 0..count-1 leaves every dot off.
	 */
	void setCurrent(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? mOnDrawable : mOffDrawable);
		}
	}
}
