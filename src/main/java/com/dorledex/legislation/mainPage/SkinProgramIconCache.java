/*
 * TableCache over a table named skin_program_icon with one text data column.
 */
package com.dorledex.legislation.mainPage;

import android.content.Context;

import com.dorledex.legislation.util.TableCache;

/** 栏目图标的本地缓存 */
public class SkinProgramIconCache extends TableCache {

	public SkinProgramIconCache(Context context) {
		super(context, "skin_program_icon", "data TEXT");
	}
}
