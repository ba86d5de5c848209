/*
 * Gallery with only the (Context, AttributeSet) constructor, the one used when inflating from XML
 * layouts.
 */
package com.dorledex.legislation.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 皮肤选择的封面流
 */
public class SettingCoverFlow extends Gallery {

	public SettingCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
