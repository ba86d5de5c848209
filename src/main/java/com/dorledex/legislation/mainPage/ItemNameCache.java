/*
 * TableCache over a table named item_name with a single text data column; all behavior is
 * inherited.
 */
package com.dorledex.legislation.mainPage;

import android.content.Context;

import com.dorledex.legislation.util.TableCache;

/** 栏目名称的本地缓存 */
public class ItemNameCache extends TableCache {

	public ItemNameCache(Context context) {
		super(context, "item_name", "data TEXT");
	}
}
