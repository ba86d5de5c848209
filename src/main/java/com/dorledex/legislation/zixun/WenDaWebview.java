/*
 * Question list with two tabs, chosen by mIsReplay ("0" or "1"), loaded page by page from
 * RestService.getQuest for the source given by fromId. getQuestList runs a BaseTask and, on a
 * reply with a list, appends quests and titles, stores the reply flag and removes the footer on
 * the last page. Tab taps restyle the tab strip and reload from page 1. A row tap forwards the
 * quest's fields with the tab and reply flag to AnswerListActivity. The submit button opens one of
 * two ask screens, chosen by fromId, and only does so when isLogin returns true.
 */
package com.dorledex.legislation.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.zixun.http.RestService;
import com.dorledex.legislation.zixun.model.QuestModel;

import java.util.ArrayList;

/**
 * 问答网页
 * 
 */
public class WenDaWebview extends BaseActivity implements View.OnClickListener {

	private ArrayAdapter<String> mAdapter;
	private ArrayList<String> mData;
	private ListView mListView;
	private TextView mWReplayText;
	private TextView mOReplayText;
	private ImageView mWReplayImageView;
	private ImageView mOReplayImageView;
	private Button mSubmit;
	/**
	 * Written in the task's getData and read by the success Runnable and by the scroll listener.
	 */
	private BaseDataModel<QuestModel> mQuestModels;
	private int mPage = 1;
	private ArrayList<QuestModel.Quest> mQuests;
	/**
	 * "0" selects the first tab and "1" the second. It is sent to getQuest and forwarded to the
	 * answer screen as its type.
	 */
	private String mIsReplay = "0";
	/**
	 * Taken from the Intent, defaulting to FROM_ZX. It picks the title, the request source and the
	 * screen that submit opens.
	 */
	private int fromId;
	/**
	 * Copied from each reply's reply field. "1" hides submit, and the value is forwarded to the
	 * answer and ask screens.
	 */
	private String mCanReply = "0";
	private View mFootView;
	private boolean isRefreshFoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.fawen_wenda_layout);
		// The key is a literal string, so it has to match what the starting screen puts in the
		// Intent.
		fromId = getIntent()
				.getIntExtra("QuestListActivity.BUDLE_FROM_PAGE", QuestListActivity.FROM_ZX);
		if (fromId == QuestListActivity.FROM_SIFA) {
			setTitle("在线问答");
		} else {
			setTitle("互动问答");
		}
		mWReplayText = (TextView) findViewById(R.id.fawen_wenda_replay);
		mOReplayText = (TextView) findViewById(R.id.fawen_wenda_replay_ok);
		mWReplayImageView = (ImageView) findViewById(R.id.iv_newslist_cursor_domestichot);
		mOReplayImageView = (ImageView) findViewById(R.id.iv_newslist_cursor_localdynamic);

		mSubmit = (Button) findViewById(R.id.submit);
		mListView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<String>();
		mQuests = new ArrayList<QuestModel.Quest>();

		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		if (mListView.getFooterViewsCount() == 0) {
			// The footer is added as not selectable, so a tap on it never reaches the item
			// listener.
			mListView.addFooterView(mFootView, null, false);
		}

		// No text view id is given, so ArrayAdapter requires the root of this row layout to be a
		// TextView itself.
		mAdapter = new ArrayAdapter<String>(this, R.layout.wd_quest_item, mData);
		mListView.setAdapter(mAdapter);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// Pages only while the server reports isend "0". mQuestModels is set by each
					// load, which onResume starts, and is null before the first reply or after a
					// failed one.
					if (isRefreshFoot && mQuestModels != null && mQuestModels.getData() != null
							&& mQuestModels.getData().getIsend().equals("0")) {
						mPage++;
						getQuestList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The footer counts in totalItemCount. For example, with 20 rows plus the footer,
				// first visible 15 and 6 visible gives 21 of 21, so isRefreshFoot becomes true.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows precede the footer, and mQuests is kept in the same order as mData, so
				// position selects the tapped quest.
				Intent intent = new Intent(WenDaWebview.this,
						AnswerListActivity.class);
				intent.putExtra("AnswerListActivity.BUDLE_DETAIL_KEY",
						mQuests.get(position).getContent());
				intent.putExtra("AnswerListActivity.BUDLE_ID_KEY",
						mQuests.get(position).getId());
				intent.putExtra("AnswerListActivity.BUDLE_time_KEY",
						mQuests.get(position).getDateline());
				intent.putExtra("AnswerListActivity.BUDLE_TITLE_KEY",
						mQuests.get(position).getTitle());
				intent.putExtra("AnswerListActivity.BUDLE_TYPE_KEY", mIsReplay);
				intent.putExtra("AnswerListActivity.BUDLE_USERNAME_KEY",
						mQuests.get(position).getFromname());
				intent.putExtra("AnswerListActivity.BUDLE_USER_TYPE_KEY",
						mCanReply);
				intent.putExtra("AnswerListActivity.BUDLE_FROMUID_KEY",
						mQuests.get(position).getFromuid());
				intent.putExtra("QuestListActivity.BUDLE_FROM_PAGE", fromId);
				startActivity(intent);
			}
		});

		mWReplayText.setOnClickListener(this);
		mOReplayText.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fawen_wenda_replay:
			mWReplayText.setTextColor(getResources()
					.getColor(R.color.cursor));
			mOReplayText.setTextColor(getResources().getColor(
					R.color.live_bottom_gray));
			mWReplayImageView.setVisibility(View.VISIBLE);
			mOReplayImageView.setVisibility(View.INVISIBLE);
			// Switching tabs resets to page 1, so getQuestList clears the old tab's rows before
			// loading.
			mIsReplay = "0";
			mPage = 1;
			getQuestList();
			break;
		case R.id.fawen_wenda_replay_ok:
			mOReplayText.setTextColor(getResources()
					.getColor(R.color.cursor));
			mWReplayText.setTextColor(getResources().getColor(
					R.color.live_bottom_gray));
			mOReplayImageView.setVisibility(View.VISIBLE);
			mWReplayImageView.setVisibility(View.INVISIBLE);
			mIsReplay = "1";
			mPage = 1;
			getQuestList();
			break;
		case R.id.submit:
			if (isLogin()) {
				// FROM_SIFA users go to the ask screen with the reply flag and source; every other
				// source opens HdAskAnswerActivity with no extras.
				if (fromId == QuestListActivity.FROM_SIFA) {
					Intent intent = new Intent(this,
							AskAnswerDetailActivity.class);
					intent.putExtra("AnswerListActivity.BUDLE_USER_TYPE_KEY",
							mCanReply);
					intent.putExtra("QuestListActivity.BUDLE_FROM_PAGE", fromId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, HdAskAnswerActivity.class);
					startActivity(intent);
				}

			}
			break;
		}

	}

	private void getQuestList() {
		// Page 1 starts over. Both lists are cleared together so titles and quests stay
		// index-aligned, and the list is told at once, so no old row stays on screen when the load
		// then fails.
		if (mPage == 1) {
			mData.clear();
			mQuests.clear();
			mAdapter.notifyDataSetChanged();
		}
		BaseTask task = new BaseTask("获取数据中，请稍后...", this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				mQuestModels = RestService.getQuest(fromId, mPage + "",
						mIsReplay);
				return null;
			}
		};

		task.execute(new Runnable() {

			@Override
			public void run() {
				if (mQuestModels != null && mQuestModels.getData() != null
						&& mQuestModels.getData().getList() != null) {
					mCanReply = mQuestModels.getData().getReply();
					// Nothing in this class makes submit visible again, so once a reply says "1"
					// it stays hidden for the life of the screen.
					if (mCanReply.equals("1")) {
						mSubmit.setVisibility(View.GONE);
					}
					// Appends to whatever getQuestList left: empty lists on page 1, earlier pages
					// otherwise.
					mQuests.addAll(mQuestModels.getData().getList());
					for (QuestModel.Quest quest : mQuestModels.getData().getList()) {
						mData.add(quest.getTitle());
					}
					mAdapter.notifyDataSetChanged();
					// isend "1" marks the last page, and the footer is removed.
					if (mQuestModels.getData().getIsend().equals("1")) {
						mListView.removeFooterView(mFootView);
					}
				} else {
					mListView.removeFooterView(mFootView);
				}
			}
		}, new Runnable() {

			@Override
			public void run() {
				// The second Runnable given to execute only drops the footer and leaves both lists
				// as they are.
				mListView.removeFooterView(mFootView);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here rather than in onCreate, and a load from page 1 runs again
		// each time the screen returns to the front.
		mPage = 1;
		getQuestList();
	}

}
