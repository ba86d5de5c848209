/*
 * Adapts a list of questions for a ListView, one hd_quest_item row per entry, with text filled
 * from the Quest getters. The adapter keeps a reference to the caller's list, not a copy, so
 * changes to that list show after notifyDataSetChanged().
 */
package com.dorledex.legislation.zixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.zixun.model.QuestModel;

import java.util.ArrayList;

/**
 * 互动问答列表：标题、提问人和时间
 */
public class HdQuestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<QuestModel.Quest> quests;

	public HdQuestAdapter(Context cx, ArrayList<QuestModel.Quest> mQuests) {
		super();
		inflater = LayoutInflater.from(cx);
		// A null list makes getCount() throw, so callers must pass at least an empty list.
		quests = mQuests;
	}

	@Override
	public int getCount() {
		return quests.size();
	}

	@Override
	public Object getItem(int position) {
		return quests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is offered; false leaves attaching the new row to the
		// list.
		View v = convertView != null ? convertView : inflater.inflate(R.layout.hd_quest_item, parent, false);
		QuestModel.Quest quest = quests.get(position);
		((TextView) v.findViewById(R.id.hd_quest_item_title)).setText(quest.getTitle());
		((TextView) v.findViewById(R.id.hd_quest_item_name)).setText(quest.getFromname());
		((TextView) v.findViewById(R.id.hd_quest_item_time)).setText(quest.getDateline());
		return v;
	}
}
