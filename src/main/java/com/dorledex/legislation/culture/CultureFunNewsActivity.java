/*
 * Shows a paged news list under two radio-button channels whose titles come from the server.
 * onCreate finds the views, builds a one-page ViewPager, wires the radio buttons and starts
 * GetChannelListTask. When that task returns error code 0, initChannelViewData names the buttons
 * and posts a delayed LOAD_PROGRESS message. The handler then binds the list, adapter, footer and
 * scroll paging, and calls loadData to fetch page 1 with GetNewsListTask. The tasks and handler
 * share mPageNum, newsListModel, newsDetailModelList and mNeedDialog. Only the first task shows a
 * progress dialog.
 */
package com.dorledex.legislation.culture;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.adapter.MainAdapter;
import com.dorledex.legislation.news.adapter.NewsListAdapter;
import com.dorledex.legislation.news.model.ChannelListDataModel;
import com.dorledex.legislation.news.model.ChannelModel;
import com.dorledex.legislation.news.model.NewsAdModel;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.news.model.NewsListModel;
import com.dorledex.legislation.news.service.NewsRestService;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.LogUtill;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshBaseView;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 法制文化页面左侧新闻展示<br/>
 * 具体界面跟新闻文章列表一致<br/>
 * 
 * 根据获取到的栏目名称进行展示和事件绑定<br/>
 * 默认展示第一个栏目下的新闻文章<br/>
 * 
 * @Description：新闻页面列表
 */
public class CultureFunNewsActivity extends BaseActivity {
	private LinearLayout channelListLayout;
	private PullToRefreshListView mNewsPullToRefreshListView;
	private ListView mListView;
	private NewsListAdapter mNewsAdapter;
	public static final int LOAD_PROGRESS = 0;
	

	private ImageView cursorImagedh;
	private ImageView cursorImageld;
	RadioButton domesticHot;
	RadioButton localDynamic;
	private View mFootView;
	private GetNewsListTask mGetNewsListTask;
	// 添加Pager类
	private ViewPager vPager;
	/**
	 * Holds the single page inflated in initView; the handler finds the news list inside
	 * listViews.get(0).
	 */
	private List<View> listViews = new ArrayList<View>(); // Tab页面列表
	/**
	 * The 1-based page that the next GetNewsListTask requests. refreshList and loadData reset it
	 * to 1, and the scroll listener increments it.
	 */
	private int mPageNum = 1;
	private MainAdapter mainAdapter;
	/**
	 * The last news response. It is written on the background thread and read by onPostExecute and
	 * the scroll listener. It is null before the first response and after a radio tap.
	 */
	NewsListModel newsListModel;
	private LayoutInflater mInflater;
	int mCurrentCheckedRadioLeft; // 当前被选中的RadioButton距离左侧的距离
	private String mChannelIdString;
	/**
	 * Stays true until the first task dismisses its dialog in onPostExecute. After that no task
	 * shows a dialog, and loadData may cancel a running list task.
	 */
	private boolean mNeedDialog = true;

	/**
	 * showPosition is -1 until the channels arrive. After that it is 0 or 1, and it picks the
	 * checked radio button.
	 */
	private int showPosition = -1;

	BaseDataModel<NewsAdModel> model;

	/**
	 * Replaced by the response data when the channel request returns error code 0.
	 * initChannelViewData and the radio listeners read indices 0 and 1.
	 */
	private ArrayList<ChannelModel> channelList = new ArrayList<ChannelModel>();
	/**
	 * Backs every NewsListAdapter the handler creates and is indexed by position on item click.
	 */
	private ArrayList<NewsDetailModel> newsDetailModelList = new ArrayList<NewsDetailModel>();
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_fun);
		setTitle("法制前沿", false);
		setTitlebarInvisible();
		// Inflated once and reused; it is added to the list only while the list has no footer.
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		Constant.activityList01.add(this);
		initView();
		setListener();
		// Runs last because the channel result path uses the views found in initView.
		getChannelList();

	}

	/**
	 * 获取栏目列表<br/>
	 * 首次加载，一次性加载完成所有栏目<br/>
	 */
	private void getChannelList() {
		GetChannelListTask mGetChannelListTask = new GetChannelListTask();
		mGetChannelListTask.execute();
	}

	/**
	 * 添加新闻列表项点击和下拉刷新事件<br/>
	 */
	private void initViewListener() {
		// 新闻列表项点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CultureFunNewsActivity.this,
						NewsContentActivity.class);
				// The position indexes newsDetailModelList directly; the footer is added as
				// non-selectable.
				intent.putExtra("NewsDetailModel",
						newsDetailModelList.get(position));
				intent.putExtra("cultag", "culture");
				CultureFunNewsActivity.this.overridePendingTransition(
						R.anim.rotate_in, R.anim.rotate_out);
				startActivity(intent);
			}
		});
		// 下拉刷新
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			mNewsPullToRefreshListView
					.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							refreshList();
						}
					});
		}
	}

	private void refreshList() {
		// While a list task is still running the pull is ignored: the old list and its page
		// number stay.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
			LogUtill.i("refreshList GetNewsListTask");
			mPageNum = 1;
			// The list is emptied and shown empty before page 1 is fetched again.
			newsDetailModelList.clear();
			mNewsAdapter.notifyDataSetChanged();
			getNewsList();
		}

	}

	/**
	 * 获取新闻列表<br/>
	 */
	private void getNewsList() {
		// A new task is created on each call because an AsyncTask instance can run only once.
		mGetNewsListTask = new GetNewsListTask();
		mGetNewsListTask.execute();
	}

    /*
    * 通过channel获取对应的Id重新加载数据
    */
	private void loadData(String channelIdString) {
		// A null or empty id does nothing.
		if (!TextUtils.isEmpty(channelIdString)) {
			LogUtill.i("loadData channelIdString:" + channelIdString);
			if (AsyncTaskUtil.isAsyncTaskRunning(mGetNewsListTask)
					&& !mNeedDialog) {
				// While mNeedDialog is still true, a running task is left to finish. A cancelled
				// task skips onPostExecute.
				mGetNewsListTask.cancel(true);
			}
			mChannelIdString = channelIdString;
			mPageNum = 1;
			mNewsPullToRefreshListView.setVisibility(View.VISIBLE);
			// Resets the pull-to-refresh header in case a pull was still pending when the channel
			// changed.
			mNewsPullToRefreshListView.onRefreshComplete();
			newsDetailModelList.clear();
			mNewsAdapter.notifyDataSetChanged();
			getNewsList();
		}

	}

	/**
	 * 页面初始化：<br/>
	 * 1、初始化整体频道布局<br/>
	 * 2、初始化屏幕滑动控件<br/>
	 */
	private void initView() {
		mInflater = LayoutInflater.from(CultureFunNewsActivity.this);
		channelListLayout = (LinearLayout) findViewById(R.id.news_channel_list_layout);
		cursorImagedh = (ImageView) findViewById(R.id.iv_newslist_cursor_domestichot);
		cursorImagedh.setVisibility(View.VISIBLE);
		cursorImageld = (ImageView) findViewById(R.id.iv_newslist_cursor_localdynamic);
		cursorImageld.setVisibility(View.GONE);
		domesticHot = (RadioButton) this.findViewById(R.id.rb_newslist_domestichot);
		localDynamic = (RadioButton) this.findViewById(R.id.rb_newslist_localdynamic);
		vPager = (ViewPager) this.findViewById(R.id.newslist_vPager);

		View view = mInflater.inflate(R.layout.rl_scroll, null);
		listViews.add(view);
		// 初始化Adapter
		mainAdapter = new MainAdapter(listViews);
		vPager.setAdapter(mainAdapter);
		vPager.setCurrentItem(0);


	}

	/**
	 * 频道列表展示<br/>
	 */
	private void initChannelViewData() {
		if (channelList != null) {
			channelListLayout.setVisibility(View.VISIBLE);
			domesticHot.setText(channelList.get(0).getTitle());
			localDynamic.setText(channelList.get(1).getTitle());
			// Marks the first channel as shown, matching the cursor made visible in initView, so
			// domesticHot taps are ignored until localDynamic has been chosen.
			showPosition = 0;
			Message msg = new Message();
			msg.what = LOAD_PROGRESS;
			msg.obj = channelList.get(0).getChannelId();
			// The list is bound and loaded 360 ms later by the handler on the UI thread, not here.
			handler.sendMessageDelayed(msg, 360);
		}
	}

	/**
	 * 添加radio button的点击事件<br/>
	 */
	private void setListener() {
		domesticHot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 点击不同对象时才切换
					if (showPosition != 0) {
						// 处理当前对象点击对其它的影响
						LogUtill.i("domesticHot onClick");
						localDynamic.setChecked(false);
						domesticHot.setChecked(true);
						cursorImagedh.setVisibility(View.VISIBLE);
						cursorImageld.setVisibility(View.GONE);
						showPosition = 0;
						vPager.setCurrentItem(0);

						// With these views and newsListModel set to null, a task that ends before
						// the handler runs 360 ms later drops its result. The scroll listener also
						// stops requesting further pages.
						newsDetailModelList.clear();
						mNewsPullToRefreshListView = null;
						mListView = null;
						mNewsAdapter = null;
						newsListModel = null;
						Message msg = new Message();
						msg.what = LOAD_PROGRESS;
						msg.obj = channelList.get(0).getChannelId();
						handler.sendMessageDelayed(msg, 360);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		localDynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Mirrors the domesticHot listener, using index 1 of channelList.
					if (showPosition != 1) {
						LogUtill.i("localDynamic onClick");
						domesticHot.setChecked(false);
						localDynamic.setChecked(true);
						cursorImagedh.setVisibility(View.GONE);
						cursorImageld.setVisibility(View.VISIBLE);
						showPosition = 1;
						vPager.setCurrentItem(1);
						newsDetailModelList.clear();
						mNewsPullToRefreshListView = null;
						mListView = null;
						mNewsAdapter = null;
						newsListModel = null;
						Message msg = new Message();
						msg.what = LOAD_PROGRESS;
						msg.obj = channelList.get(1).getChannelId();
						handler.sendMessageDelayed(msg, 360);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// All methods of this listener are empty, so swiping pages never changes the channel.
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取栏目列表的异步任务
	 *
	 */
	class GetChannelListTask extends AsyncTask<Integer[], Integer, String> {

		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// dialog is set only here. onPostExecute tests mNeedDialog before dialog.isShowing, so
			// when no dialog was made, that call is never reached.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(CultureFunNewsActivity.this, "",
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// Runs off the UI thread. channelList is assigned here and read on the UI thread after
			// onPostExecute.
			ChannelListDataModel response = NewsRestService.getChannelList();
			if (response == null) {
				// getChannelList returns null when the request or the parse fails.
				return "";
			}
			if (response.getErrorCode() == 0) {
				channelList = response.getData();
			}
			// The result encodes the outcome: an empty string for no response, otherwise the error
			// code as text. For example, code 0 gives "0", and only "0" leads to
			// initChannelViewData.
			return response.getErrorCode() + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				// After this the flag stays false, so later tasks run without a dialog.
				if (mNeedDialog && dialog.isShowing()) {
					mNeedDialog = false;
					dialog.dismiss();
				}
				if ("0".equals(result)) {
					initChannelViewData();
				}

			}
		}

	}

	/**
	 * 获取新闻列表的异步任务
	 *
	 */
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				dialog = ProgressDialog.show(CultureFunNewsActivity.this, "",
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// The culture page has one news channel, "58". The radio buttons take only their
			// titles from the news channel list; either of them reloads this channel.
			newsListModel = NewsRestService.getNewsList("" + mPageNum, "58");

			if (newsListModel == null) {
				return "";
			}
			return "" + newsListModel.getErrorCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A radio button tap clears mListView until the handler binds the list again; a task
			// that ends in between belongs to the old channel and is dropped.
			if (!isCancelled() && mListView != null) {
				if (mNeedDialog && dialog.isShowing()) {
					mNeedDialog = false;
					dialog.dismiss();
				}
				// The pull header is reset and the footer removed before the result is judged; the
				// scroll listener adds the footer back when it asks for more.
				mNewsPullToRefreshListView.onRefreshComplete();
				mListView.removeFooterView(mFootView);
				if ("0".equals(result)) {
					// Pages are appended to the shared list on the UI thread. refreshList and loadData
					// clear it before page 1, so scrolling builds up one growing list.
					newsDetailModelList.addAll(newsListModel.getData().getList());
				}
				// Examples: "" gives NETWORK_FAILED and "3" gives DATA_ERROR. "0" with an empty
				// list gives NO_DATA, and "0" with items gives SUCCESS. The NO_DATA check counts
				// the accumulated list, so an empty later page after earlier items still counts as
				// SUCCESS.
				Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
				if ("".equals(result)) {
					backCode = Constant.NetworkFeedback.NETWORK_FAILED;
				} else if (!"0".equals(result)) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (newsDetailModelList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				}

				switch (backCode) {
				case SUCCESS:
					// Only SUCCESS refreshes the adapter; every other outcome shows a short toast
					// with backCode's value.
					mNewsAdapter.notifyDataSetChanged();
					break;
				default:
					StaticMethod.showToastShort(CultureFunNewsActivity.this,
							backCode.getValue());
					break;
				}

			}
		}
	}

	/**
	 * 更新数据的handler<br/>
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_PROGRESS:
				// msg.obj carries the channel id put there by initChannelViewData or a radio
				// listener.
				String channelId = msg.obj.toString();
				// Both channels show their list in the one page of listViews.
				mNewsPullToRefreshListView = (PullToRefreshListView) listViews
						.get(0).findViewById(
								R.id.news_list_news_list);
				mListView = mNewsPullToRefreshListView.getRefreshableView();
				mListView.setDivider(getResources().getDrawable(
						R.drawable.line));
				// Each message creates a new adapter over the same shared newsDetailModelList.
				mNewsAdapter = new NewsListAdapter(CultureFunNewsActivity.this,
						newsDetailModelList);
				// The footer is added only when absent, so repeated messages don't stack footers.
				if (mListView.getFooterViewsCount() == 0) {
					mListView.addFooterView(mFootView, null, false);
				}
				mListView.setAdapter(mNewsAdapter);

				mListView
						.setOnScrollListener(new AbsListView.OnScrollListener() {
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								// For example, firstVisibleItem 5 and visibleItemCount 6 give 11.
								// With 10 news rows plus the footer, totalItemCount is 11, so the
								// bottom has been reached.
								int lastItem = firstVisibleItem
										+ visibleItemCount;
								if (lastItem == totalItemCount
										&& newsListModel != null
										&& newsListModel.getData().getIsend() == 0) {
									if (mListView != null) {
										if (mListView.getFooterViewsCount() == 0) {
											mListView.addFooterView(mFootView, null, false);
										}
										// onScroll fires many times at the bottom; this check
										// keeps to one fetch at a time, so mPageNum advances by
										// one page per finished request.
										if (AsyncTaskUtil
												.isAsyncTaskFinished(mGetNewsListTask)) {
											LogUtill.i("Handler handler GetNewsListTask");
											mPageNum++;
											getNewsList();
										}
									}
								}
							}

							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}
						});
				// loadData resets to page 1 and starts the first fetch. initViewListener then
				// attaches the click and refresh listeners to the mListView just bound.
				loadData(channelId);
				initViewListener();

				break;
			}
			super.handleMessage(msg);

		}
	};

	@Override
	protected void onResume() {
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 页面滑动监听事件<br/>
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
}
