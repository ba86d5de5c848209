/*
 * Lists questions page by page from RestService.getAllQuest for the source given by
 * BUDLE_FROM_PAGE, shown through HdQuestAdapter. onResume resets mPage to 1 and loads. Scrolling
 * to the end while the last reply said isend "0" loads the next page and appends it. The footer
 * view marks that more may follow and is removed once a reply has isend "1", lacks data, or fails.
 * Tapping a row passes that question's fields to AnswerListActivity, and the right button opens
 * WenDaWebview for a logged-in user.
 */
package com.dorledex.legislation.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.zixun.adapter.HdQuestAdapter;
import com.dorledex.legislation.zixun.http.RestService;
import com.dorledex.legislation.zixun.model.QuestModel;

import java.util.ArrayList;

public class HdQuestListActivity extends BaseActivity {

	/**
	 * Latest reply only; the scroll listener checks its isend to decide whether another page
	 * exists.
	 */
	private BaseDataModel<QuestModel> mQuestModels;
	/**
	 * Accumulates every loaded page in order and is shared with the adapter, so changes here show
	 * after notifyDataSetChanged.
	 */
	private ArrayList<QuestModel.Quest> mQuests;
	private ListView mListView;
	private ImageView mNoQus;
	private View mFootView;
	/**
	 * Page number sent to the server as a string. It starts at 1 and rises by one per further
	 * load.
	 */
	private int mPage = 1;
	/**
	 * Set by onScroll and read by onScrollStateChanged, so a load fires only when scrolling
	 * settles with the last row in view.
	 */
	private boolean isRefreshFoot;
	private HdQuestAdapter mAdapter;

	private int fromId;
	public static final int FROM_SIFA = 0;
	public static final int FROM_ZX = 1;
	public static final String BUDLE_FROM_PAGE = "QuestListActivity.BUDLE_FROM_PAGE";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.fawen_quest_list_layout);

		// FROM_ZX (1) when absent. The value goes straight to getAllQuest and is forwarded to
		// every screen opened from here.
		fromId = getIntent().getIntExtra(BUDLE_FROM_PAGE, FROM_ZX);

		setTitle("互动问答");
		setRightBtn("我的问答");
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {
					Intent it1 = new Intent(HdQuestListActivity.this, WenDaWebview.class);
					it1.putExtra(BUDLE_FROM_PAGE, fromId);
					startActivity(it1);
				}
			}
		});

		mListView = (ListView) findViewById(R.id.listview);
		mNoQus = (ImageView) findViewById(R.id.noqus);
		mQuests = new ArrayList<QuestModel.Quest>();

		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		if (mListView.getFooterViewsCount() == 0) {
			// isSelectable false keeps taps on the footer from reaching the item click listener.
			mListView.addFooterView(mFootView, null, false);
		}

		mAdapter = new HdQuestAdapter(this, mQuests);
		mListView.setAdapter(mAdapter);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Idle or fling (anything but a finger drag) at the end loads the next page, but
				// only while the last reply came with data and isend "0".
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if (isRefreshFoot) {
						if (mQuestModels != null && mQuestModels.getData() != null
								&& mQuestModels.getData().getIsend().equals("0")) {
							mPage++;
							getQuestList();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// totalItemCount counts the footer too. For example, first visible 10 plus 6
				// visible out of 16 means the footer is on screen, so the flag is set.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HdQuestListActivity.this, AnswerListActivity.class);
				// There is no header, so position indexes mQuests directly. The keys are literal
				// strings the answer screen must read with the same names.
				intent.putExtra("AnswerListActivity.BUDLE_DETAIL_KEY", mQuests.get(position)
						.getContent());
				intent.putExtra("AnswerListActivity.BUDLE_ID_KEY", mQuests.get(position).getId());
				intent.putExtra("AnswerListActivity.BUDLE_time_KEY", mQuests.get(position)
						.getDateline());
				intent.putExtra("AnswerListActivity.BUDLE_TITLE_KEY", mQuests.get(position).getTitle());
				intent.putExtra("AnswerListActivity.BUDLE_TYPE_KEY", "1");
				intent.putExtra("AnswerListActivity.BUDLE_USERNAME_KEY", mQuests.get(position)
						.getFromname());
				intent.putExtra("AnswerListActivity.BUDLE_USER_TYPE_KEY", "0");
				intent.putExtra("AnswerListActivity.BUDLE_FROMUID_KEY", mQuests.get(position)
						.getFromuid());
				intent.putExtra(BUDLE_FROM_PAGE, fromId);
				startActivity(intent);
			}
		});

	}

	private void getQuestList() {
		// Page 1 starts fresh, and later pages append to the existing list. The list is told at
		// once, so no old row stays on screen when the load then fails.
		if (mPage == 1) {
			mQuests.clear();
			mAdapter.notifyDataSetChanged();
		}

		BaseTask task = new BaseTask("获取数据中，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				mQuestModels = RestService.getAllQuest(fromId, mPage + "");
				return null;
			}

			@Override
			public void onStateError(final String resString) {
			}
		};

		task.execute(new Runnable() {

			@Override
			public void run() {
				// A reply missing data or its list is handled like a failure: the footer is
				// removed and the empty image hidden.
				if (mQuestModels != null && mQuestModels.getData() != null
						&& mQuestModels.getData().getList() != null) {
					mQuests.addAll(mQuestModels.getData().getList());
					mAdapter.notifyDataSetChanged();
					// isend "1" marks the last page, so the footer goes and the scroll check above
					// stops paging.
					if (mQuestModels.getData().getIsend().equals("1")) {
						mListView.removeFooterView(mFootView);
					}
					// The empty image shows only when the accumulated list is still empty, for
					// example when page 1 returns zero questions.
					mNoQus.setVisibility(mQuests.size() == 0 ? View.VISIBLE : View.GONE);
				} else {
					mNoQus.setVisibility(View.GONE);
					mListView.removeFooterView(mFootView);
				}

			}
		}, new Runnable() {
			@Override
			public void run() {
				// Failure path: same visible outcome as a reply without data, hiding both the
				// empty image and the footer.
				mNoQus.setVisibility(View.GONE);
				mListView.removeFooterView(mFootView);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads from page 1 every time the screen resumes, including on return from the answer
		// screen.
		mPage = 1;
		getQuestList();
	}
}
