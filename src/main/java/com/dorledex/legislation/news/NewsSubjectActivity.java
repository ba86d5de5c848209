/*
 * Shows a paged list of subjects loaded as JSON from the server, and opens the detail screen for a
 * tapped subject. onCreate inflates the footer, findView binds the adapter to
 * mSubjectModelArrayList, and initView wires the listeners and starts the first
 * GetSubjectListTask. Each task reads mPageNum in the background. parseSubjectData appends rows to
 * the shared list and sets mErrorCode, then onPostExecute turns the outcome into a feedback value.
 * Any outcome other than success removes the footer, and the scroll listener loads another page
 * only while the footer is attached, there is a full page of rows and no task is running.
 */
package com.dorledex.legislation.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.news.adapter.SubjectAdapter;
import com.dorledex.legislation.news.model.SubjectModel;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshBaseView;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSubjectActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "NewsMoreSubjectActivity";// tag

	
	private ListView				mListView;

	private PullToRefreshListView	mSubjectPullToRefreshListView;

	private GetSubjectListTask		mGetSubjectListTask;

	private ArrayList<SubjectModel>	mSubjectModelArrayList;


	
	private View					mFootView;


	/**
	 * Error code from the most recent parse, read by onPostExecute right after parseSubjectData;
	 * if the JSON fails before "errorCode" is read, the value from the previous load stays.
	 */
	private int						mErrorCode;

	
	/**
	 * The page that the next task asks for: pull to refresh resets it to 1, and the scroll
	 * listener increments it before each next-page load.
	 */
	private int						mPageNum				= 1;				// 页数
	
	/**
	 * Sent as numPerPage in the URL and also used as the full-page test, so a row count that is a
	 * multiple of 10 means more pages may follow.
	 */
	private final int				mNumPerPage				= 10;				// 每页数量

	
	/**
	 * Ends with "requiredPage=" so that doInBackground only appends the page number; page 2 gives
	 * "...&numPerPage=10&requiredPage=2".
	 */
	private final String			mGetSubjectListUrlString	= new StringBuilder(String.valueOf(Constant.URL))
			.append("?method=GetSubjectList&appVersion=").append(Constant.appVersion).append("&numPerPage=")
			.append(mNumPerPage).append("&requiredPage=").toString();		
	       // 获取专题列表

	// ******************************************************************** 页面状态

	private boolean					isRefreshFoot;													

	
	private SubjectAdapter			mSubjectAdapter;


	
	/**
	 * Only the first load shows the blocking dialog; onPostExecute clears this flag, so later
	 * refresh and paging loads run without one.
	 */
	private boolean					mNeedDialog				= true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_more);

		// Inflated before findView because findView attaches it as the list footer, and footers
		// are added before setAdapter.
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		// 找到View
		findView();

		// 初始化View
		initView();
		// 显示无内容图片
		setIsNeedNotNetPic(true);
	}

	/** 显示页面时进行友盟统计 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/** 关闭页面时，进行友盟统计 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 功      能：找到View
	 * 
	 */
	private void findView() {
		setTitle("专题");


		// 设置listview
		mSubjectPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_more_list);
		// The inner ListView gets the footer, adapter and listeners; the wrapper only handles the
		// pull gesture and its header.
		mListView = mSubjectPullToRefreshListView.getRefreshableView();

		// 设置listview的样式
		mListView.setDivider(getResources().getDrawable(R.drawable.line));
		// 添加加载更多项
		mListView.addFooterView(mFootView, null, false);

		// 设置adapter
		mSubjectModelArrayList = new ArrayList<SubjectModel>();
		// The adapter holds this same list object, so later add and clear calls show up after
		// notifyDataSetChanged.
		mSubjectAdapter = new SubjectAdapter(this, mSubjectModelArrayList);
		mListView.setAdapter(mSubjectAdapter);
	}

	/**
	 * 功能：初始化页面
	 *
	 */
	private void initView() {
		// 设置集合项的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 获取到Item所在的Model
				SubjectModel subjectModel = mSubjectModelArrayList.get(position);
				// parseSubjectData gives every row TYPE_SUBJECT, so every row tap opens the detail
				// screen.
				switch (subjectModel.getType()) {

				case SubjectModel.TYPE_SUBJECT:// 专题列表项点击

					Intent intent = new Intent(NewsSubjectActivity.this, NewsSubjectDetailActivity.class);
					// These two extra keys are the ones NewsSubjectDetailActivity reads in its
					// initView.
					intent.putExtra("subjectId", subjectModel.getSubjectIdString());
					intent.putExtra("subjectTitle", subjectModel.getTitleString());
					startActivity(intent);

					break;
				}
			}
		});

		// 下拉刷新
		mSubjectPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull while a load is running is ignored, so the page counter and the list are
				// not reset under a task in flight.
				if (AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask)) {

					mPageNum = 1;
					// The footer that the last page removed comes back, so paging works again.
					if (mListView.getFooterViewsCount() == 0) {
						mListView.addFooterView(mFootView, null, false);
					}
					// Cleared before the load so that the page 1 rows are appended to an empty
					// list.
					mSubjectModelArrayList.clear();
					mSubjectAdapter.notifyDataSetChanged();
					
					// 下拉更新
					mGetSubjectListTask = new GetSubjectListTask();
					mGetSubjectListTask.execute(new Integer[][] {});
				}
			}
		});

		// 设置ListView滚动监听器
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/** 滚动状态改变 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 手指未拖动时
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// 判断是否滚动到底部
					if (isRefreshFoot && mSubjectModelArrayList.size() % mNumPerPage == 0 && mSubjectModelArrayList.size() != 0&&mListView.getFooterViewsCount()!=0
							&& AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask)) {
						// 如果本次加载的数目刚好撑满ListView,则允许加载下一页
						
						//进行异步加载下一页数据
						mPageNum++;
						// The next page is requested only at the bottom, when the row count is a
						// non-zero multiple of 10, the footer is still attached and no load is running
						// (a fling that stops at the bottom reports twice). With 20 rows this asks for
						// page 3. Removing the footer stops paging until a pull to refresh.
						mGetSubjectListTask = new GetSubjectListTask();
						mGetSubjectListTask.execute(new Integer[][] {});
					}
				}
			}

			/** 滚动时 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断是否滚动到底部
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// True when the last visible row is the adapter's last item, footer included;
					// onScrollStateChanged reads it once scrolling settles.
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});

		// 默认显示
		mGetSubjectListTask = new GetSubjectListTask();
		// First load on page 1, shown with the dialog because mNeedDialog is still true.
		mGetSubjectListTask.execute(new Integer[][] {});
	}

	/** 获取数据的异步任务 */
	class GetSubjectListTask extends AsyncTask<Integer[], Integer, String> {

		private Dialog dialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// 显示加载对话框
			if (mNeedDialog) {
				// ProgressDialog.show already displays the dialog; making it non-cancelable keeps
				// it up until onPostExecute dismisses it.
				dialog = ProgressDialog.show(NewsSubjectActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}

		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// Http通信获取专题列表
			String GetSubjectListUrl = new StringBuilder(mGetSubjectListUrlString)
					.append(mPageNum).toString();
			// Runs off the UI thread, and mPageNum is read when the task runs; an empty result is
			// treated as a network failure in onPostExecute.
			String result = HttpConnUtil.getHttpContent(GetSubjectListUrl);

			Log.i(TAG, GetSubjectListUrl);
			Log.i(TAG, result);
			return result;
		}

		/**数据下载结束，通知用户下载的结果*/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//移除Dialog
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			// 刷新完成
			mSubjectPullToRefreshListView.onRefreshComplete();
			//反馈的结果
			Constant.NetworkFeedback networkFeedback = Constant.NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				networkFeedback = Constant.NetworkFeedback.NETWORK_FAILED;

			} else {
				// 解析数据
				boolean hasEnoughPage = parseSubjectData(result);

				// Checks run in order: server error, then an empty list, then a short page.
				// Example: page 1 gave 10 rows and page 2 gives 4, so the list holds 14 and
				// hasEnoughPage is false, which gives NO_MORE_DATA. The empty check is on the
				// whole list, not the page.
				if (mErrorCode != 0) {

					networkFeedback = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mSubjectModelArrayList.size() == 0) {

					networkFeedback = Constant.NetworkFeedback.NO_DATA;

				} else if (!hasEnoughPage) {

					networkFeedback = Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}

			// Every non-success outcome removes the footer and shows the feedback text; with no
			// footer the scroll listener stops paging until a refresh.
			switch (networkFeedback) {
			case SUCCESS:
				break;
			default:
				//移除列表脚
				mListView.removeFooterView(mFootView);
				//提示用户错误情况
				StaticMethod.showToastShort(NewsSubjectActivity.this, networkFeedback.getValue());
				break;
			}
			// Called in every case, so rows appended before a JSON exception still appear.
			mSubjectAdapter.notifyDataSetChanged();
		}

	}

	/** 解析专题数据 */
	private boolean parseSubjectData(String result) {
		// Returns true only for a non-empty list whose length is a multiple of 10; it returns
		// false for a server error, an empty list or a parse failure.
		boolean hasEnoughPage = false;
		try {
			// 解析全部数据
			JSONObject subjectJsonObject = new JSONObject(result);
			mErrorCode = subjectJsonObject.getInt("errorCode");

			// 错误码为0
			if (mErrorCode == 0) {
				// 获取List数组
				JSONArray subjectJsonArray = subjectJsonObject.getJSONArray("list");
				// 数组不为空
				if (subjectJsonArray.length() != 0) {
					// 数组中专题的个数
					int newsNum = subjectJsonArray.length();
					// 逐个解析数组中的数据
					for (int i = 0; i < newsNum; i++) {

						// 获取index为i的单个专题
						JSONObject tempSubjectJasonObject = (JSONObject) subjectJsonArray.opt(i);

						// 将解析出来的数据存放到模型中
						SubjectModel subjectModel = new SubjectModel();

						// 专题的ID
						String subjectIdString = tempSubjectJasonObject.getString("subjectId");

						// 专题标题
						String titleString = tempSubjectJasonObject.getString("title");

						// 专题图片的URL
						if (tempSubjectJasonObject.has("image")) {
							// The "image" value is itself JSON text and is parsed a second time;
							// an empty value or the text "null" leaves the row without an image
							// src.
							String imgInfoString = tempSubjectJasonObject.getString("image");
							if (!TextUtils.isEmpty(imgInfoString) && !imgInfoString.equals("null")) {
								JSONObject imgInfoJsonObject = new JSONObject(imgInfoString);
								if (imgInfoJsonObject.has("src")) {
									String imgSrcString = imgInfoJsonObject.getString("src");
									subjectModel.setImgSrcString(imgSrcString);
								}
							}
						}

						// 专题类型
						int type = SubjectModel.TYPE_SUBJECT;

						// 专题介绍
						String intro = tempSubjectJasonObject.getString("intro");

						// 将各项内容设置到模型中
						subjectModel.setSubjectIdString(subjectIdString);
						subjectModel.setTitleString(titleString);
						subjectModel.setType(type);
						// If a later item lacks a required key, the exception ends the loop, but
						// the rows already appended stay in the list.
						subjectModel.setIntro(intro);

						// 将模型添加到集合中
						mSubjectModelArrayList.add(subjectModel);

					}
					// 返回是否有更多资讯
					if (subjectJsonArray.length() % mNumPerPage == 0) {

						// A page of 10 rows gives true and a page of 7 gives false.
						hasEnoughPage = true;
					}
				}
			}

		} catch (JSONException e) {
			// JSON errors are only printed; the caller gets false together with whatever
			// mErrorCode holds.
			e.printStackTrace();
		}
		return hasEnoughPage;
	}

	@Override
	public void onClick(View view) {

		// No view ids are handled, so a click changes nothing.
		switch (view.getId()) {

		}
	}

}
