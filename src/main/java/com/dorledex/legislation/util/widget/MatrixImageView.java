/*
 * An ImageView that always measures to the size its parent's specs carry.
 */
package com.dorledex.legislation.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相册中的一张图片：占满相册的一屏
 */
public class MatrixImageView extends ImageView {

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec mode and the drawable size are ignored, so an AT_MOST or UNSPECIFIED spec is
		// taken as an exact size, even 0.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
}
