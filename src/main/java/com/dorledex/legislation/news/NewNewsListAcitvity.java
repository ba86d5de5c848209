/*
 * Shows a two-tab news list that loads page by page. A channel list is fetched first, and its
 * first two channels name the radio tabs; the channel of the selected tab is then loaded into a
 * pull-to-refresh list inside the matching ViewPager page. After the channel task succeeds, a
 * delayed LOAD_PROGRESS message sets up the list view of page showPosition and requests page 1.
 * Scrolling to the bottom requests the next page while the reply's isend flag is 0. Tab clicks and
 * page swipes share one path that clears the shared row list, drops the old list references and
 * posts a new LOAD_PROGRESS. The adapters of both pages wrap the same newsDetailModelList, and
 * mGetNewsListTask holds the most recently started news task.
 */
package com.dorledex.legislation.news;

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

public class NewNewsListAcitvity extends BaseActivity {

	/**
	 * Message code for the handler: obj carries a channel id, and the handler sets up the current
	 * tab's list and loads that channel.
	 */
	public static final int LOAD_PROGRESS = 0x0000;// 加载列表的消息标识

	private PullToRefreshListView mNewsPullToRefreshListView;
	private ListView mListView;
	private NewsListAdapter mNewsAdapter;// 新闻适配器
	private View mFootView;// 列表底部视图

	private ViewPager vPager;
	private List<View> listViews = new ArrayList<View>();
	private LayoutInflater mInflater;
	private MainAdapter mainAdapter;// ViewPager适配器
	BaseDataModel<NewsAdModel> model;
	private int mPageNum = 1;// 页码，每次加载并发请求数据时使用，第一次加载为1，继续加载+1
	/**
	 * Starts true and is cleared once a task that showed a progress dialog dismisses it. While it
	 * is true, tasks show a non-cancelable dialog, and loadData and tab switches don't cancel a
	 * running news task.
	 */
	private boolean mNeedDialog = true;
	private GetNewsListTask mGetNewsListTask;// 网络取新闻列表
	private LinearLayout channelListLayout;//新闻频道列表
	private int showPosition = 0;//viewPager中显示的pager的下标
	/**
	 * Channel id sent with every GetNewsListTask request; it is set only in loadData.
	 */
	private String mChannelIdString ;
	
	private ImageView cursorImagedh, cursorImageld;// 下划线
	RadioButton domesticHot;// 国内热讯
	RadioButton localDynamic;// 地方动态
	int mCurrentCheckedRadioLeft;// 当前单选按钮文本的左边界标识

	private ArrayList<ChannelModel> channelList = new ArrayList<ChannelModel>();//频道列表
	
	private ArrayList<NewsDetailModel> newsDetailModelList = new ArrayList<NewsDetailModel>();// 新闻列表
	/**
	 * Reply of the last news task that finished without being cancelled. The scroll listener reads
	 * its isend flag to decide whether another page exists. It is null before the first reply and
	 * after a tab switch, which stops paging until a new reply arrives.
	 */
	NewsListModel newsListModel;//新闻列表Model

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setInitLayout(R.layout.ui_list_news_layout);
		setTitle("法治前沿", false);
		
		mFootView = LayoutInflater.from(this).inflate( R.layout.news_comment_more_layout, null);
		Constant.activityList01.add(this);
		
		// 0 starts on the first tab; initView shows the second tab for any other value.
		showPosition = getIntent().getIntExtra("newsType", 0);
		
		initView();// 初始化页面及控件

		setListener();
		
		// Runs after initView and setListener because its result writes the tab texts and posts
		// the first load message, which need those views.
		getChannelList();
	}
	/**
	 * 取频道列表
	 */
    private void getChannelList(){
		GetChannelListTask mGetChannelListTask = new GetChannelListTask();
		mGetChannelListTask.execute();
	}
    /**
     * 给控件添加监听事件
     */
    private void initViewListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewNewsListAcitvity.this, NewsContentActivity.class);
				// position indexes newsDetailModelList directly; the footer was added as
				// non-selectable, so taps on it don't reach this listener.
				intent.putExtra("NewsDetailModel", newsDetailModelList.get(position));
				overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
				startActivity(intent);
			}
		});

		// 判断网络连接是否可用
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			// 设置刷新监听事件
			mNewsPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					refreshList();
				}
			});
		}
	}
	
    /**
	 * 刷新列表
	 */
	private void refreshList() {
		mPageNum = 1;// 重置当前页

		// 判断上一个任务是否执行完成，防止刷新的时候同时使用滑动或者点击刷新,
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
			LogUtill.i("refreshList GetNewsListTask");
			newsDetailModelList.clear();// 清空数据
			mNewsAdapter.notifyDataSetChanged();
			getNewsList();
		}
	}

	/**
	 * 请求数据
	 */
	private void getNewsList(){
		mGetNewsListTask = new GetNewsListTask();
    	mGetNewsListTask.execute();
	}
	
	/**
	 * 加载数据
	 * 
	 */
	private void loadData(String channelIdString) {
		
		// An empty channel id loads nothing and leaves the current list and page as they are.
		if (!TextUtils.isEmpty(channelIdString)) {
			LogUtill.i("loadData channelIdString:" + channelIdString);
			if (AsyncTaskUtil.isAsyncTaskRunning(mGetNewsListTask) && !mNeedDialog) {
				mGetNewsListTask.cancel(true);// 手动加载更多时可以取消上一步请求，防止同时加载时两个请求返回数据页数不同，出现数据错乱
			}
			mChannelIdString = channelIdString;
			mPageNum = 1;// 重置当前页
			mNewsPullToRefreshListView.setVisibility(View.VISIBLE);
			// Stops any refresh indicator still showing on the list that is now visible.
			mNewsPullToRefreshListView.onRefreshComplete();
			newsDetailModelList.clear();// 请求网络之前，首先清空数据
			mNewsAdapter.notifyDataSetChanged();
			getNewsList();
		}
	}
	
	private void initView() {
		mInflater = LayoutInflater.from(this);
 		channelListLayout = (LinearLayout)findViewById(R.id.news_channel_list_layout);
		
 		cursorImagedh = (ImageView) findViewById(R.id.iv_newslist_cursor_domestichot);
		cursorImagedh.setVisibility(View.VISIBLE);
		cursorImageld = (ImageView) findViewById(R.id.iv_newslist_cursor_localdynamic);
		cursorImageld.setVisibility(View.GONE);
		domesticHot = (RadioButton) findViewById(R.id.rb_newslist_domestichot);
		localDynamic = (RadioButton) findViewById(R.id.rb_newslist_localdynamic);
		vPager = (ViewPager) findViewById(R.id.newslist_vPager);

		// One page per tab; each inflated page holds its own PullToRefreshListView, which the
		// handler finds when that tab is loaded.
		for (int i = 0; i < 2; i++) {
			listViews.add(mInflater.inflate(R.layout.rl_scroll, null));
		}

		mainAdapter = new MainAdapter(listViews);
		vPager.setAdapter(mainAdapter);
		vPager.setCurrentItem(showPosition);
		
		if(showPosition == 0) {
			localDynamic.setChecked(false);
			domesticHot.setChecked(true);
			cursorImagedh.setVisibility(View.VISIBLE);
			cursorImageld.setVisibility(View.GONE);
		}else {
			domesticHot.setChecked(false);
			localDynamic.setChecked(true);
			cursorImagedh.setVisibility(View.GONE);
			cursorImageld.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reads channels 0 and 1 for the tab texts, so the reply needs at least two channels;
	 * showPosition picks which one loads first.
	 */
	private void initChannelViewData(){
		if(channelList != null){
			channelListLayout.setVisibility(View.VISIBLE);
			domesticHot.setText(channelList.get(0).getTitle());
			localDynamic.setText(channelList.get(1).getTitle());
			
			Message msg = new Message();
			msg.what = LOAD_PROGRESS;
			msg.obj = channelList.get(showPosition).getChannelId();
		    // The list setup and first load run 360 ms later on the main thread through the
		    // handler.
		    handler.sendMessageDelayed(msg, 360);
		}
	}

	/**
	 * Created during construction on the main thread, so every message here runs on the UI thread
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) { // 处理消息
			switch (msg.what) {
			case LOAD_PROGRESS:
				String channelId = msg.obj.toString();
				// Looked up again on each message because a tab switch nulls these fields; the new
				// adapter wraps the same shared row list as the other page's adapter.
				mNewsPullToRefreshListView = (PullToRefreshListView)listViews.get(showPosition).findViewById(R.id.news_list_news_list);  
				mListView = mNewsPullToRefreshListView.getRefreshableView();
				mListView.setDivider(getResources().getDrawable(R.drawable.line));// 设置itemview分隔线
				mNewsAdapter = new NewsListAdapter(NewNewsListAcitvity.this, newsDetailModelList);
				// A page's ListView is reused when its tab is selected again, so the footer count
				// keeps a second footer from being added.
				if (mListView.getFooterViewsCount() == 0) {
					mListView.addFooterView(mFootView, null, false);// 添加尾部加载更多视图
				}
				mListView.setAdapter(mNewsAdapter);
				// 监听列表是否滑动到底部
				mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Example: first visible 12, 8 visible, 20 total gives lastItem 20, equal
						// to the total, so the list is at its bottom (the footer counts as an
						// item).
						int lastItem = firstVisibleItem + visibleItemCount;

						if (lastItem == totalItemCount) {
							// 判断有没有获取到数据
							if (newsListModel != null && newsListModel.getData().getIsend() == 0 && mListView != null) {
								// 显示底部加载更多视图
								if (mListView.getFooterViewsCount() == 0) {
									// onPostExecute removes the footer after every load; it is
									// added back here only while more pages exist.
									mListView.addFooterView(mFootView, null, false);// 添加尾部加载更多视图
								}
								// 判断上一个任务是否执行完成，防止刷新的时候同时使用滑动或者点击刷新,
								if (AsyncTaskUtil.isAsyncTaskFinished( mGetNewsListTask)) {
									LogUtill.i("Handler handler GetNewsListTask");
									// The page number goes up before the task starts because
									// doInBackground reads mPageNum when it runs.
									mPageNum++;// 自增
									getNewsList();
								}
							}
						}
					}
				});
				loadData(channelId);
				// Called on every setup, so the item-click and refresh listeners are attached to
				// the list view of the tab just set up.
				initViewListener();
				break;
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * 设置事件监听
	 */
	private void setListener() {
		// domesticHot
		domesticHot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if(showPosition != 0){
						LogUtill.i("domesticHot onClick");
						localDynamic.setChecked(false);
						domesticHot.setChecked(true);
						cursorImagedh.setVisibility(View.VISIBLE);
						cursorImageld.setVisibility(View.GONE);
						// showPosition is set before setCurrentItem, so the onPageSelected
						// callback this triggers sees the same position and doesn't click again.
						showPosition = 0;
						vPager.setCurrentItem(0);
						
						newsDetailModelList.clear();// 请求网络之前，首先清空数据
						if (mNewsAdapter != null) {// 旧页面的列表也用这份数据
							mNewsAdapter.notifyDataSetChanged();
						}
						// The old channel's load stops here, since the list it would fill is dropped below.
						if (AsyncTaskUtil.isAsyncTaskRunning(mGetNewsListTask) && !mNeedDialog) {
							mGetNewsListTask.cancel(true);
						}
						// With these nulled, the scroll listener's null checks stop paging on the
						// old list until the delayed message rebuilds them for tab 0.
						mNewsPullToRefreshListView = null;
						mListView = null;
						mNewsAdapter = null;
						newsListModel = null;//新闻列表Model
						
						Message msg = new Message();
						msg.what = LOAD_PROGRESS;
						msg.obj = channelList.get(0).getChannelId();
					    handler.sendMessageDelayed(msg, 360);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		// localDynamic
		localDynamic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Same sequence as the first tab, using page 1 and channel 1.
					if(showPosition != 1){
						LogUtill.i("localDynamic onClick");
						domesticHot.setChecked(false);
						localDynamic.setChecked(true);
						cursorImagedh.setVisibility(View.GONE);
						cursorImageld.setVisibility(View.VISIBLE);
						showPosition = 1;
						vPager.setCurrentItem(1);
						
						newsDetailModelList.clear();// 请求网络之前，首先清空数据
						if (mNewsAdapter != null) {// 旧页面的列表也用这份数据
							mNewsAdapter.notifyDataSetChanged();
						}
						if (AsyncTaskUtil.isAsyncTaskRunning(mGetNewsListTask) && !mNeedDialog) {
							mGetNewsListTask.cancel(true);
						}
						mNewsPullToRefreshListView = null;
						mListView = null;
						mNewsAdapter = null;
						newsListModel = null;//新闻列表Model
						
						Message msg = new Message();
						msg.what = LOAD_PROGRESS;
						msg.obj = channelList.get(1).getChannelId();
					    handler.sendMessageDelayed(msg, 360);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// Swipes go through onPageSelected, which reuses the click handlers above.
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 频道列表
	 */
	class GetChannelListTask extends AsyncTask<Integer[], Integer, String> {
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog exists only when this flag was set here, which is why onPostExecute
			// checks the flag before touching it.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(NewNewsListAcitvity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			ChannelListDataModel response = NewsRestService.getChannelList();
			if (response.getErrorCode() == 0) {
				// On a non-zero error code channelList keeps its previous contents, and
				// onPostExecute skips initChannelViewData.
				channelList = response.getData();
			}
 			// Error code as text; "0" is the success value onPostExecute tests for.
 			return response.getErrorCode() + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (!isCancelled()) {
				if (mNeedDialog&& dialog.isShowing()) {
					// Clearing the flag here means later tasks show no dialog and may be
					// cancelled.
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
	 * 网络请求新闻列表信息
	 */
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

		private Dialog dialog;
		// This task's reply. It becomes newsListModel on the main thread, and only if the task was
		// not cancelled, so a cancelled load leaves the model of the next one alone.
		private NewsListModel response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mNeedDialog) {
				dialog = ProgressDialog.show(NewNewsListAcitvity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// Runs on a worker thread with the page and channel current at that moment; after two
			// bottom scrolls the request is for page "3".
			response = NewsRestService.getNewsList(mPageNum + "", mChannelIdString);
			if(response == null){
				// A null reply becomes "", which onPostExecute reports as a network failure.
				return "";
			}
			return response.getErrorCode() + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (!isCancelled()) {
				newsListModel = response;
				if (mNeedDialog && dialog.isShowing()) {
					mNeedDialog = false;
					dialog.dismiss();
				}
				// The refresh indicator stops and the loading footer is removed whatever the
				// result; the scroll listener adds the footer back when more pages exist.
				mNewsPullToRefreshListView.onRefreshComplete();
				mListView.removeFooterView(mFootView);
				if ("0".equals(result)) {
					// Rows are appended on the main thread, never replaced. Page 1 starts from an
					// empty list because every reset path clears the list before starting a task.
					newsDetailModelList.addAll(newsListModel.getData().getList());
				}
				
				// Example: "" gives NETWORK_FAILED, "5" gives DATA_ERROR, and "0" with no rows in
				// total gives NO_DATA. A later page with no new rows still gives SUCCESS, because
				// earlier rows remain in the list.
				Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
				if("".equals(result)){
					backCode = Constant.NetworkFeedback.NETWORK_FAILED;
				}else if (!"0".equals(result)) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (newsDetailModelList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				}
				// Only SUCCESS refreshes the adapter; every other code shows its text as a short
				// toast.
				switch (backCode) {
				case SUCCESS:
					mNewsAdapter.notifyDataSetChanged();
					break;

				default:
					StaticMethod.showToastShort(NewNewsListAcitvity.this, backCode.getValue());
					break;
				}
			}
		}
	}
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			LogUtill.i("MyOnPageChangeListener position:" + position);
			// performClick runs the matching tab's click handler, which reloads the channel; when
			// a tab click caused the page change, showPosition already matches and nothing
			// repeats.
			if(showPosition != position){
				switch (position) {
				case 0:
					domesticHot.performClick();
					break;
				case 1:
					localDynamic.performClick();
					break;
				}
			}
		}

	}
	
}
