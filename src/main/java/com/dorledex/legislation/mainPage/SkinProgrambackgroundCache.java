/*
 * TableCache over a table named skin_program_background with one text data column.
 */
package com.dorledex.legislation.mainPage;

import android.content.Context;

import com.dorledex.legislation.util.TableCache;

/** 栏目背景图的本地缓存 */
public class SkinProgrambackgroundCache extends TableCache {

	public SkinProgrambackgroundCache(Context context) {
		super(context, "skin_program_background", "data TEXT");
	}
}
