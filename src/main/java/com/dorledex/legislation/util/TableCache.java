/*
 * Manages one table in the database that DatabaseHelper opens. open() creates the table on demand
 * with an autoincrement _id followed by the caller's column definitions, and subclasses reach it
 * through mTable and open(). Each public method opens the database and closes it before it
 * returns.
 */
package com.dorledex.legislation.util;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/** 本地缓存：E_Legislation.db 中的一张表，使用时建表 */
public class TableCache {
	private final DatabaseHelper mHelper;
	private final String mColumns;
	protected final String mTable;

	public TableCache(Context context, String table, String columns) {
		mHelper = new DatabaseHelper(context);
		mTable = table;
		mColumns = columns;
	}

	protected SQLiteDatabase open() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// IF NOT EXISTS makes this a no-op once the table exists, so repeating it on every open()
		// leaves stored rows untouched.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + mTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ mColumns + ")");
		return db;
	}

	/** 有缓存数据时返回 1，否则返回 0 */
	public int isCache() {
		SQLiteDatabase db = open();
		long count = DatabaseUtils.queryNumEntries(db, mTable);
		db.close();
		// Any positive row count maps to 1; for example 37 cached rows give 1 and an empty table
		// gives 0.
		return count > 0 ? 1 : 0;
	}

	/** 清空缓存 */
	public void delContonData() {
		SQLiteDatabase db = open();
		db.delete(mTable, null, null);
		db.close();
	}
}
