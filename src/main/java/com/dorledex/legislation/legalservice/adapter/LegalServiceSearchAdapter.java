/*
 * Adapts legal service points to list rows showing the name, plus the address and phone behind
 * fixed labels.
 */
package com.dorledex.legislation.legalservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;

import java.util.List;

/**
 * 法律服务点列表：名称、地址、电话
 */
public class LegalServiceSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is read on every call, so changes show once the adapter is notified.
	 */
	private List<LegalServiceModel> list;

	public LegalServiceSearchAdapter(Context cx, List<LegalServiceModel> mlist) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies its layout params
			// without attaching the row.
			convertView = inflater.inflate(R.layout.legal_service_search_item, parent, false);
		}
		LegalServiceModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.legal_service_search_item_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.legal_service_search_item_address)).setText("地址：" + model.getAddress());
		((TextView) convertView.findViewById(R.id.legal_service_search_item_phone)).setText("电话：" + model.getPhone());
		return convertView;
	}
}
