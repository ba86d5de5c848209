/*
 * Backs a reorderable list of channel titles, showing each ChannelImpl's title in a recycled row
 * and letting the caller move entries with moveItem.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.ChannelImpl;

import java.util.List;

public class ChangeChannleAdapter extends BaseAdapter{
	
	Context context = null;
	private LayoutInflater inflater;
	private List<ChannelImpl> list;

	class Hodler {
		TextView nameTextView;
	}

	public ChangeChannleAdapter(Context context, List<ChannelImpl> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Works on the caller's own list, since the constructor keeps that reference; moving from 0 to
	 * 2 in [A, B, C, D] removes A to give [B, C, D], then inserts it at 2 to give [B, C, A, D].
	 * The view is not refreshed here, so the caller has to call notifyDataSetChanged.
	 */
	public void moveItem(int from, int to) {
		ChannelImpl temp = this.list.remove(from);
		this.list.add(to, temp);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler holder = null;
		if (convertView == null) {
			holder = new Hodler();
			convertView = inflater.inflate(R.layout.edit_track_list_item, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.line1);
			convertView.setTag(holder);
		} else {
			holder = (Hodler) convertView.getTag();
		}
		holder.nameTextView.setText(list.get(position).getTitle());
		return convertView;

	}
}
