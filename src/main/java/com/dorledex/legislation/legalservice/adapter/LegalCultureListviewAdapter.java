/*
 * Adapts culture landscape entries to list rows, showing each entry's title and creation time.
 */
package com.dorledex.legislation.legalservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.legalservice.model.LegalServiceSearchCultureData;

import java.util.List;

/**
 * 法治文化景观列表：标题、时间
 */
public class LegalCultureListviewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is read on every call, so changes show once the adapter is notified.
	 */
	private List<LegalServiceSearchCultureData.CultureData> list;

	public LegalCultureListviewAdapter(Context cx, List<LegalServiceSearchCultureData.CultureData> mlist) {
		super();
		inflater = LayoutInflater.from(cx);
		list = mlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the parent's layout
			// params without adding the row; the ListView adds the returned view itself.
			convertView = inflater.inflate(R.layout.legal_culture_list_item, parent, false);
		}
		LegalServiceSearchCultureData.CultureData data = list.get(position);
		((TextView) convertView.findViewById(R.id.legal_culture_list_item_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.legal_culture_list_item_time)).setText(data.getCreatetime());
		return convertView;
	}
}
