/*
 * Adapts a list of notices to list rows, filling each row's title and content text views with the
 * notice's title and date.
 */
package com.dorledex.legislation.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorledex.legislation.R;

import java.util.ArrayList;

/**
 * 通知公告列表：标题和日期
 */
public class NoticeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is read on every call, so changes show once the adapter is notified.
	 */
	private ArrayList<NoticeModel.NoticeData> noticelist;

	public NoticeAdapter(Context cx, ArrayList<NoticeModel.NoticeData> mnoticelist) {
		inflater = LayoutInflater.from(cx);
		noticelist = mnoticelist;
	}

	@Override
	public int getCount() {
		return noticelist.size();
	}

	@Override
	public Object getItem(int position) {
		return noticelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only a missing row is inflated, so both text views are set
		// every time to overwrite old values.
		View v = convertView != null ? convertView : inflater.inflate(R.layout.exam_notice_list_item, null);
		((TextView) v.findViewById(R.id.exam_notice_title)).setText(noticelist.get(position).getTitle());
		((TextView) v.findViewById(R.id.exam_notice_content)).setText(noticelist.get(position).getDateline());
		return v;
	}
}
