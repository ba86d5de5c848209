/*
 * Shows the list of past exam papers. On create it runs one BaseTask whose getData fetches the
 * list into mBaseDataModel. The completion runnable copies that list into models and refreshes
 * MyAdapter, which shows each entry's title and dateline. Tapping a row opens RealProblemActivity
 * with the paper's id and title as extras.
 */
package com.dorledex.legislation.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.exam.http.RestService;
import com.dorledex.legislation.happylearn.model.QuestListItemModel;

import java.util.ArrayList;

/**
 * 历年真题列表
 */
public class OldQuestActivity extends BaseActivity {
	private ListView mListView;
	private MyAdapter mAdapter;
	private ArrayList<QuestListItemModel> models;
	/**
	 * Written by the task's getData and read by the completion runnable; null until the fetch
	 * assigns it.
	 */
	private BaseDataModel<ArrayList<QuestListItemModel>> mBaseDataModel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.old_quest_layout);
		setSecondLayout();
		setTitle("历年真题");
		mListView = (ListView) findViewById(R.id.old_quest_list);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OldQuestActivity.this, RealProblemActivity.class);
				// models is filled only by the completed load, so position always points at a row
				// the adapter has already shown.
				intent.putExtra("OldQuestDetailActivity_QS_KEY", models.get(position).getId());
				intent.putExtra("OldQuestDetailActivity_BUNDLE_TITLE_KEY", models.get(position).getTitle());
				startActivity(intent);
			}
		});
		// The list and adapter exist before the task starts, so the screen shows an empty list
		// until the load finishes.
		models = new ArrayList<QuestListItemModel>();
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		BaseTask task = new BaseTask("获取历年真题列表，请稍后...", this) {
			@Override
			public void onStateError(String resString) {
			}
			
			@Override
			public String getData() throws Exception {
				mBaseDataModel = RestService.getOldQuest();
				return null;
			}
		};
		task.execute(new Runnable() {
			@Override
			public void run() {
				// If the fetch left no model or no data, the list stays empty and no message is
				// shown.
				if (mBaseDataModel != null && mBaseDataModel.getData() != null) {
					models.addAll(mBaseDataModel.getData());
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row from old_quest_item and fills its title and time from
			// the entry at this position.
			View view = LayoutInflater.from(OldQuestActivity.this).inflate(R.layout.old_quest_item, null);
			TextView title = (TextView) view.findViewById(R.id.old_quest_item_title);
			TextView time = (TextView) view.findViewById(R.id.old_quest_item_time);
			title.setText(models.get(position).getTitle());
			time.setText(models.get(position).getDateline());
			return view;
		}
		
	}

}
