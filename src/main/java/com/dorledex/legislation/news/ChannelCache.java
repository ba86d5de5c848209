/*
 * Keeps the news channel list in a local SQLite table and reads it back. insertChannels appends
 * each channel's title and channelId in one transaction, and queryAll rebuilds ChannelImpl objects
 * from the rows sorted by _id. Each method opens its own database handle and closes it before
 * returning.
 */
package com.dorledex.legislation.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorledex.legislation.news.model.ChannelImpl;
import com.dorledex.legislation.util.TableCache;

import java.util.ArrayList;
import java.util.List;

/** 新闻频道列表的本地缓存 */
public class ChannelCache extends TableCache {

	public ChannelCache(Context context) {
		super(context, "channel_cache", "title TEXT, channelId TEXT");
	}

	/** 按保存顺序取出全部频道 */
	public List<ChannelImpl> queryAll() {
		List<ChannelImpl> list = new ArrayList<ChannelImpl>();
		SQLiteDatabase db = open();
		// Index 0 is title and index 1 is channelId, matching the projection order.
		Cursor cursor = db.query(mTable, new String[] { "title", "channelId" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			ChannelImpl impl = new ChannelImpl();
			impl.setTitle(cursor.getString(0));
			impl.setChannelId(cursor.getString(1));
			list.add(impl);
		}
		cursor.close();
		db.close();
		return list;
	}

	/** 依次保存频道 */
	public void insertChannels(List<ChannelImpl> list) {
		SQLiteDatabase db = open();
		// One transaction makes all inserts commit together. Rows are only appended, so saving the
		// same list twice stores each channel twice.
		db.beginTransaction();
		for (ChannelImpl impl : list) {
			ContentValues values = new ContentValues();
			values.put("title", impl.getTitle());
			values.put("channelId", impl.getChannelId());
			db.insert(mTable, null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
}
