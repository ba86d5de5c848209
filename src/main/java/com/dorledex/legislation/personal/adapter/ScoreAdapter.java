/*
 * Shows each entry of an exchange history list as a freshly inflated row. The row gets a status
 * icon, a title built from points, product name and count, a date line and a top-up phone line.
 * The view fields are overwritten on every getView call and always refer to the row bound last.
 */
package com.dorledex.legislation.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.personal.model.ExchangeHistoryModel;

import java.util.ArrayList;

public class ScoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ExchangeHistoryModel.HistoryModel> noticelist;
	/**
	 * These refer to the most recently bound row only.
	 */
	private ImageView mStatus;
	private String mStatusTag;
	private TextView mTitle;
	private TextView mPhone;
	private TextView mContent;
	public ScoreAdapter(Context cx, ArrayList<ExchangeHistoryModel.HistoryModel> mnoticelist) {
		super();
		inflater = (LayoutInflater) cx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps the caller's list, so getCount and getView see later changes to it.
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
		return position;
	}
	@Override
	public View getView(int position, View mConvertView, ViewGroup mViewGroup) {
		// Inflates a new view on every call and never uses mConvertView.
		View v = inflater.inflate(R.layout.exam_notice_list_item, null);  
		mTitle = (TextView) v.findViewById(R.id.exam_notice_title);
		mPhone = (TextView) v.findViewById(R.id.exam_notice_phone);
		mContent = (TextView) v.findViewById(R.id.exam_notice_content);
		mStatus = (ImageView) v.findViewById(R.id.personal_score_status);
		mStatus.setVisibility(View.VISIBLE);
		mStatusTag = noticelist.get(position).getStatus();
		// Only "0" and "1" set an icon. Other values keep the layout's default image, and a null
		// status throws.
		if (mStatusTag.equals("0")) {
			mStatus.setImageResource(R.drawable.personal_score_no);
		}else if (mStatusTag.equals("1")) {
			mStatus.setImageResource(R.drawable.personal_score_yes);
		}
		// Point "100", pname "P" and count "2" give "100积分成功兑换P2个".
		mTitle.setText(noticelist.get(position).getPoint()+"积分成功兑换"+noticelist.get(position).getPname()+noticelist.get(position).getCount()+"个");
		mContent.setText(noticelist.get(position).getDateline());
		mPhone.setText("充值到："+noticelist.get(position).getMobile());
		return v;
	}
}
