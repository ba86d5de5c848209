/*
 * Lists exam notices page by page in a ListView with a loading footer. StartTask advances mPageNum
 * and runs a CommetTask whose getData fetches that page into the shared model field; a completion
 * runnable then appends the page's list to mModels and refreshes the adapter. The scroll listener
 * asks for the next page once the bottom is reached and the last response had isend 0. The footer
 * is removed when isend is 1 or no data came back. Tapping a row opens NoticeDetailActivity with
 * that row's data.
 */
package com.dorledex.legislation.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.happylearn.http.RestService;
import com.dorledex.legislation.util.AsyncTaskUtil;

import java.util.ArrayList;

/**
 * 通知公告
 */
public class NoticeActivity extends BaseActivity {
	private ListView mListiew;
	private NoticeAdapter mAdapter;
	private BaseDataModel<NoticeModel> model;
	private ArrayList<NoticeModel.NoticeData> mModels;
	/**
	 * Last requested page; the first StartTask call raises it from 0 to 1.
	 */
	private int mPageNum = 0;
	/** 用于标记当前ListView是否要刷新页脚 */
	private boolean isRefreshFoot;
	/** 页脚 */
	private View mFootView;
	/** 正在加载的任务 */
	private CommetTask mTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.exam_notice);
		setTitle("通知公告");
		mListiew = (ListView) findViewById(R.id.exam_notice_list);
		mModels = new ArrayList<NoticeModel.NoticeData>();
		mAdapter = new NoticeAdapter(this, mModels);
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		// The footer is added before setAdapter because older ListView versions reject footers
		// added afterwards. Passing false makes it unselectable, so taps on it never reach the
		// item listener.
		if (mListiew.getFooterViewsCount() == 0) {
			mListiew.addFooterView(mFootView, null, false);
		}
		mListiew.setAdapter(mAdapter);
		StartTask();
		mListiew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
				// Since the footer cannot be clicked, arg2 is always a data row and indexes
				// mModels directly.
				intent.putExtra(NoticeDetailActivity.BUNDLE_KEY, mModels.get(arg2));
				startActivity(intent);
			}
		       
		});
		mListiew.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

				} else {
					if (isRefreshFoot) {
						// The next page loads only when scrolling settles with the last row
						// visible and the last response reported isend 0.
						// No new load starts while one is running.
						if (model != null && model.getData() != null && model.getData().getIsend() == 0
								&& AsyncTaskUtil.isAsyncTaskFinished(mTask)) { // 0 有下一页 1 没有下一页
							if (mPageNum == 0) {
								mPageNum++;
							}
							StartTask();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// At the bottom the last visible row is the last row, footer included; for
				// example, first 12 plus 8 visible equals 20 total.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// 标记页脚
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
	}
	
	private void StartTask() {
		// On the first call mPageNum goes from 0 to 1, so the list is cleared and a progress
		// message is shown. Later calls, for example 1 to 2, load without a message and append to
		// the list.
		mPageNum++;
		CommetTask task = null;
		if (mPageNum == 1) {
			if (mModels == null) {
				mModels = new ArrayList<NoticeModel.NoticeData>();
			}
			mModels.clear();
			task = new CommetTask("数据加载中，请稍后...", this);
		} else {
			task = new CommetTask(this);
		}
		// Kept so the scroll listener can ask AsyncTaskUtil whether this load is still running.
		mTask = task;
		// The first runnable appends the fetched page and removes the footer when isend is 1 or
		// the model has no data; the second runnable only removes the footer.
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (model != null && model.getData() != null) {
					mModels.addAll(model.getData().getList());
					mAdapter.notifyDataSetChanged();
					if (model.getData().getIsend() == 1) {
						mListiew.removeFooterView(mFootView);
					}

				} else {
					mListiew.removeFooterView(mFootView);
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				mListiew.removeFooterView(mFootView);
			}
		});
	}
	
	class CommetTask extends BaseTask {

		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(String res, Context context) {
			super(res, context);
		}

		@Override
		public String getData() throws Exception {
			// Fetches the page for the current mPageNum and writes the shared model field that the
			// completion runnable reads; the returned string is null.
			model = RestService.getNotice(mPageNum);
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}
	}
}
