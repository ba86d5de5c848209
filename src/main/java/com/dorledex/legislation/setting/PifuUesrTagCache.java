/*
 * Local table pifu_user_tag with a single TEXT column named data, set up through the TableCache
 * constructor.
 */
package com.dorledex.legislation.setting;

import android.content.Context;

import com.dorledex.legislation.util.TableCache;

/** 用户所选皮肤的本地缓存 */
public class PifuUesrTagCache extends TableCache {

	public PifuUesrTagCache(Context context) {
		super(context, "pifu_user_tag", "data TEXT");
	}
}
