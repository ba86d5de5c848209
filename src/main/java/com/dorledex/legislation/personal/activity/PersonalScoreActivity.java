/*
 * Shows the user's credit as six digit boxes and a paged list of exchange history, and opens the
 * prize screen from a button. StartTask advances mPageNum and runs a CommetTask, which stores the
 * reply in the shared model field. Its success callback then appends that page to mModels. A
 * scroll listener asks for the next page when the list is at its bottom and the last reply said
 * more pages exist. An OK result from the prize screen is passed back, and this screen closes.
 */
package com.dorledex.legislation.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.personal.adapter.ScoreAdapter;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.ExchangeHistoryModel;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.Constant;

import java.util.ArrayList;

public class PersonalScoreActivity extends BaseActivity {

	/**
	 * Latest server reply. CommetTask.getData writes it, and the task callbacks and the scroll
	 * listener read it. Each page replaces the previous one.
	 */
	private BaseDataModel<ExchangeHistoryModel> model;
	private TextView[] mIconTextViews = new TextView[6];
	private ScoreAdapter mAdapter;
	private ListView mListiew;
	private ArrayList<ExchangeHistoryModel.HistoryModel> mModels;
	/**
	 * True while the last row, footer included, is on screen. onScroll sets it, and it is read
	 * when scrolling stops.
	 */
	private boolean isRefreshFoot;
	private View mFootView;
	private ImageView mSubmit;
	/**
	 * Last page requested. StartTask raises it before each request, so the first request sends
	 * page 1.
	 */
	private int mPageNum = 0;
	/**
	 * Kept so the scroll listener can skip a request while this task is still running.
	 */
	private CommetTask mTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_score);
		setTitle("我的积分");
		mSubmit = (ImageView) findViewById(R.id.score_bt);
		mListiew = (ListView) findViewById(R.id.score_record);
		mModels = new ArrayList<ExchangeHistoryModel.HistoryModel>();
		mAdapter = new ScoreAdapter(PersonalScoreActivity.this, mModels);
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		mFootView.setVisibility(View.GONE);
		if (mListiew.getFooterViewsCount() == 0) {
			mListiew.addFooterView(mFootView);
		}
		mListiew.setAdapter(mAdapter);
		StartTask();
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonalScoreActivity.this, PersonalPrizeKindActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		// 字符串分割
		mIconTextViews[0] = (TextView) findViewById(R.id.personal_main_coin1);
		mIconTextViews[1] = (TextView) findViewById(R.id.personal_main_coin2);
		mIconTextViews[2] = (TextView) findViewById(R.id.personal_main_coin3);
		mIconTextViews[3] = (TextView) findViewById(R.id.personal_main_coin4);
		mIconTextViews[4] = (TextView) findViewById(R.id.personal_main_coin5);
		mIconTextViews[5] = (TextView) findViewById(R.id.personal_main_coin6);
		// Digits are filled from the right box leftwards, and cha - 48 turns an ASCII digit into
		// its value. For "125", '5' goes to box 5, '2' to box 4 and '1' to box 3, and boxes 0 to 2
		// keep their layout text. Only characters at indices 0 to 5 are shown. An empty or zero
		// credit leaves all boxes untouched.
		String icons = Constant.credit;
		int flag = 5;
		if (!TextUtils.isEmpty(icons) && (Integer.parseInt(icons) > 0)) {
			for (int i = icons.length() - 1; i >= 0; i--) {
				char cha = icons.charAt(i);
				int num = cha - 48;
				if (i < 6) {
					mIconTextViews[flag].setTextColor(getResources().getColor(R.color.white));
					mIconTextViews[flag].setText(num + "");
					flag--;
				}
			}
		}
		mListiew.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// 滚动时会调用此方法
				} else if (isRefreshFoot) {
					// End "0" means the server has more pages. Nothing is asked before a page has
					// come back, nor while one is loading (one fling reports its fling state and
					// then its idle state).
					if (model != null && model.getData() != null && "0".equals(model.getData().getEnd())
							&& AsyncTaskUtil.isAsyncTaskFinished(mTask)) {
						// StartTask adds one itself, so after page n has loaded the next request
						// is for page n+1.
						if (mPageNum == 0) {
							mPageNum++;
						}
						StartTask();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount counts the footer, so this holds only when the list is scrolled
				// to its very end.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
	}

	class CommetTask extends BaseTask {

		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// The reply goes into the activity field instead of the return value, and the
			// callbacks read it afterwards.
			model = RestService.getExchangeHistory(mPageNum + "");
			return null;
		}

		@Override
		public void onStateError(String resString) {
		
		}
	}

	private void StartTask() {
		CommetTask task;
		mPageNum++;
		// Page 1 starts a fresh list behind a loading message, and later pages append without a
		// message.
		if (mPageNum == 1) {
			if (mModels == null) {
				mModels = new ArrayList<ExchangeHistoryModel.HistoryModel>();
			}
			mModels.clear();
			task = new CommetTask("数据加载中，请稍后...", PersonalScoreActivity.this);

		} else {
			task = new CommetTask(PersonalScoreActivity.this);
		}

		mTask = task;
		task.execute(new Runnable() {
			public void run() {
				// A page with data is appended to the rows already shown. End "1" marks the last
				// page, so the footer is removed, and a missing reply removes it too.
				if (model != null && model.getData() != null) {
					mModels.addAll(model.getData().getResult());
					mAdapter.notifyDataSetChanged();
					if ("1".equals(model.getData().getEnd())) {
						mListiew.removeFooterView(mFootView);
					}
				} else {
					mListiew.removeFooterView(mFootView);
				}

			}
		}, new Runnable() {

			@Override
			public void run() {
				// On failure the footer is removed and rows already loaded stay.
				mListiew.removeFooterView(mFootView);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts here. The OK result goes to this screen's caller.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}

	}

}
