/*
 * TableCache over a table named check_skin_status with one text column; querrByall reads every
 * stored value back.
 */
package com.dorledex.legislation.mainPage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorledex.legislation.util.TableCache;

import java.util.ArrayList;
import java.util.List;

/** 皮肤更新状态的本地缓存 */
public class CheckSkinStatusCache extends TableCache {

	public CheckSkinStatusCache(Context context) {
		super(context, "check_skin_status", "data TEXT");
	}

	/** 全部缓存记录 */
	public List<String> querrByall() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = open();
		// Only the data column is selected, so getString(0) reads it; rows come back ordered by
		// _id.
		Cursor cursor = db.query(mTable, new String[] { "data" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		// The cursor and the database are both closed before returning, so each call opens its own
		// connection through open().
		cursor.close();
		db.close();
		return list;
	}
}
