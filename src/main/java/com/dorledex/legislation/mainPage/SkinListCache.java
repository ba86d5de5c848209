/*
 * TableCache over a table named skin_list holding one text data column.
 */
package com.dorledex.legislation.mainPage;

import android.content.Context;

import com.dorledex.legislation.util.TableCache;

/** 皮肤列表的本地缓存 */
public class SkinListCache extends TableCache {

	public SkinListCache(Context context) {
		super(context, "skin_list", "data TEXT");
	}
}
