/*
 * A Gallery subclass with no added behaviour, inflated from XML attributes.
 */
package com.dorledex.legislation.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图片新闻详情的相册：每屏一张 MatrixImageView
 */
public class MatrixGallery extends Gallery {

	public MatrixGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
