/*
 * Adapts a list of news items to grid cells, each cell showing one title.
 */
package com.dorledex.legislation.mainPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.NewsDetailModel;

import java.util.List;

/** 首页新闻格子：每格一条新闻标题 */
public class MainPageListviewAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	/**
	 * A final reference to the caller's list; the adapter never copies it.
	 */
	private final List<NewsDetailModel> mList;

	public MainPageListviewAdapter(Context context, List<NewsDetailModel> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell layout's root has to be a TextView, since the whole view is cast to one.
		// Recycled cells are reused and their text is overwritten.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_page_grid_item, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getTitle());
		return convertView;
	}
}
