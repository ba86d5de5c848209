/*
 * Lists the news of one subject, whose id and title arrive as intent extras, loading pages of JSON
 * and opening a content screen for a tapped item. findView binds the adapter to
 * mNewsModelArrayList and attaches the footer, and initView reads the extras, sets the listeners
 * and starts GetNewsListTask. parseNewsData appends rows, sets mErrorCode, and stores the subject
 * image URL in mUrlString; onPostExecute passes that URL to ImageLoader only when the outcome is
 * success. This screen has no pull to refresh, so once any non-success removes the footer, paging
 * ends while the screen lives. onActivityResult refreshes the rows so that the read flags set on
 * tap become visible.
 */
package com.dorledex.legislation.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.news.adapter.NewsAdapter;
import com.dorledex.legislation.news.model.NewsModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.ImageLoader;
import com.dorledex.legislation.util.StaticMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSubjectDetailActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private final String TAG = "NewsSpecialActivity";// tag

	

	private ListView mSubjectListView;

	private GetNewsListTask mGetNewsListTask;

	private ArrayList<NewsModel> mNewsModelArrayList;

	private TextView mSbujectName;
	private ImageView mSubjectImageView;
	
	/**
	 * Taken from the "subjectId" extra and inserted into every request URL.
	 */
	private String mSubjectIdString;

	private View mFootView;

	private int mErrorCode;

	/** 页数 */
	private int mPageNum = 1;

	/** 每页数量 */
	private final int mNumPerPage = 10;

	/** 通过专题Id获取新闻 */
	private final String mGetNewsListUrlString = new StringBuilder(
			String.valueOf(Constant.URL)).append("?method=GetNewsListBySubjectId&")
			.append("appVersion=").append(Constant.appVersion)
			.append("&numPerPage=").append(mNumPerPage).append("&subjectId=")
			.toString();

	

	// ******************************************************************** 页面状态

	private boolean isRefreshFoot;

	private NewsAdapter mNewsAdapter;
	
	private ImageLoader mImageLoader;
	
	/**
	 * Subject image URL from the last parse with a non-empty list; it starts empty and keeps its
	 * old value when a page has no rows.
	 */
	private String mUrlString = "";
	
	/**
	 * Type given to every parsed row; it is also the only type that onItemClick acts on.
	 */
	private final int NEWS_TYPE_NEWS = 1; // 新闻


	
	/**
	 * Request code for the content screen; onActivityResult does not inspect it.
	 */
	private final int START_NEWSCONTENT = 0;//新闻内容


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.news_subject_detail);

		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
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
	 * 功能：找到View
	 * 
	 */
	private void findView() {

		mSbujectName= (TextView)findViewById(R.id.news_subject_detail_title_layout_text);
		mSubjectImageView = (ImageView)findViewById(R.id.news_subject_detail_title_layout_image);
		
		// 设置listview
		mSubjectListView = (ListView) findViewById(R.id.news_subject_detail_list);
		// 设置adapter
		mNewsModelArrayList = new ArrayList<NewsModel>();
		// The adapter holds this same list, so appended rows show up after notifyDataSetChanged.
		mNewsAdapter = new NewsAdapter(this, mNewsModelArrayList);
		mImageLoader = new ImageLoader(this);

		// The footer is attached before setAdapter, and the count check keeps it from being added
		// twice.
		if (mSubjectListView.getFooterViewsCount() == 0) {
			// 添加加载更多项
			mSubjectListView.addFooterView(mFootView, null, false);
		}
		mSubjectListView.setAdapter(mNewsAdapter);
	}

	/**
	 * 功能：初始化页面
	 *
	 */
	private void initView() {
		Intent intent = getIntent();
		
		//获取专题ID
		mSubjectIdString =intent.getStringExtra("subjectId");
		//获取专题标题
		String title = intent.getStringExtra("subjectTitle");
		// The title comes from the extra, while the image waits for the first successful load.
		mSbujectName.setText(title);
		
		// 设置列表项的点击事件
		mSubjectListView.setOnItemClickListener(this);

		// 设置ListView滚动监听器
		mSubjectListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/** 滚动状态改变 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 手指未拖动时
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// 判断是否滚动到底部
					if (isRefreshFoot && mNewsModelArrayList.size() % mNumPerPage == 0 && mNewsModelArrayList.size() != 0&&mSubjectListView.getFooterViewsCount()!=0) {
						// 如果本次加载的数目刚好撑满ListView,则允许加载下一页
						
						//进行异步加载下一页数据
						mPageNum++;
						// With 20 rows loaded, this asks for page 3; the footer check stops paging
						// after any non-success outcome.
						mGetNewsListTask = new GetNewsListTask();
						mGetNewsListTask.execute(new Integer[][] {});
					}
				}
			}

			/** 滚动时 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 判断是否滚动到底部
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// True when the last visible row is the adapter's last item, footer included.
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});

		// 默认显示
		mGetNewsListTask = new GetNewsListTask();
		// First load, page 1.
		mGetNewsListTask.execute(new Integer[][] {});
	}

	/** 获取数据的异步任务 */
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

		private Dialog dialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// 显示加载对话框
			dialog = ProgressDialog.show(NewsSubjectDetailActivity.this, "",
					"正在加载，请稍候...");
			// Every load, paging included, shows this dialog and blocks the back key until
			// onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// Http通信获取专题下的新闻列表
			String newsGetListUrlString = new StringBuilder(mGetNewsListUrlString)
					.append(mSubjectIdString).append("&requiredPage=")
					.append(mPageNum).toString();
			// The URL is the prefix, then the subject id, then "&requiredPage=" and the page, for
			// example subjectId=7&requiredPage=2; an empty result is treated as a network failure.
			String result = HttpConnUtil.getHttpContent(newsGetListUrlString);

			Log.i(TAG, newsGetListUrlString);
			Log.i(TAG, result);
			return result;
		}

		/**数据下载结束，通知用户下载的结果*/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//移除Dialog
			dialog.dismiss();
			//反馈的结果
			Constant.NetworkFeedback networkFeedback = Constant.NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				networkFeedback = Constant.NetworkFeedback.NETWORK_FAILED;

			} else {
				// 解析数据
				boolean hasEnoughPage = parseNewsData(result);

				// Checks run in order: server error, then an empty list, then a short page; the
				// empty check covers the whole list, not only this page.
				if (mErrorCode != 0) {
					networkFeedback = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mNewsModelArrayList.size() == 0) {
					networkFeedback = Constant.NetworkFeedback.NO_DATA;

				} else if (!hasEnoughPage) {
					networkFeedback = Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}

			switch (networkFeedback) {
			case SUCCESS:
				
				// Reached only when the page had a multiple of 10 rows; the view is tagged with
				// the same URL that is handed to the loader.
				mSubjectImageView.setTag(mUrlString);
				mImageLoader.displayImage(mUrlString, mSubjectImageView);

				break;
			default:
				//移除列表脚
				mSubjectListView.removeFooterView(mFootView);
				//提示用户错误情况
				StaticMethod.showToastShort(NewsSubjectDetailActivity.this, networkFeedback.getValue());
				break;
			}
			// Called in every case, so rows parsed before a JSON exception still appear.
			mNewsAdapter.notifyDataSetChanged();
		}

	}

	/** 解析新闻数据 */
	private boolean parseNewsData(String result) {
		// Returns true only for a non-empty list whose length is a multiple of 10; it returns
		// false for an error, an empty list or a parse failure.
		boolean hasEnoughPage = false;
		try {
			// 解析全部数据
			JSONObject resultJsonObject = new JSONObject(result);
			mErrorCode = resultJsonObject.getInt("errorCode");

			// 错误码为0
			if (mErrorCode == 0) {
				// 获取List数组
				JSONArray resultJsonArray = resultJsonObject
						.getJSONArray("list");

				
				// 数组不为空
				if (resultJsonArray.length() != 0) {
					
					// Read from the top-level object only when the list is non-empty; a missing
					// key throws before any row is parsed.
					mUrlString = resultJsonObject.getString("subjectImage");//获取专题的图像

					// 逐个解析数组中的数据
					for (int i = 0; i < resultJsonArray.length(); i++) {

						JSONObject tempResultJasonObject = (JSONObject) resultJsonArray
								.opt(i);

						// 资讯列表项
						NewsModel newsModel = new NewsModel();

						// 新闻ID
						String newsIdString = tempResultJasonObject
								.getString("newsId");
						// 新闻名称
						String titleString = tempResultJasonObject
								.getString("title");

						newsModel.setNewsIdString(newsIdString);
						newsModel.setSnIdString(tempResultJasonObject.getString("snId"));
						newsModel.setTitleString(titleString);
						newsModel.setContentString(tempResultJasonObject
								.getString("content"));
						newsModel.setTimeString(tempResultJasonObject
								.getString("date"));
						// 视频的URL
						newsModel.setVideoURLString(tempResultJasonObject
								.getString("videoAndriodURL"));

						// The text "null" means no image and gives an empty src; any other value
						// is parsed as nested JSON that must contain "src".
						String imageString = tempResultJasonObject.getString("image");

						if (!imageString.equals("null")) {
							JSONObject imageJsonObject = new JSONObject(imageString);
							String imgSrcString = imageJsonObject.getString("src");
							newsModel.setImgSrcString(imgSrcString);
						} else {
							newsModel.setImgSrcString("");
						}

						// 新闻类型
						newsModel.setType(NEWS_TYPE_NEWS);

						// If a later item is missing a key, the loop ends, but earlier rows stay
						// in the list.
						mNewsModelArrayList.add(newsModel);
					}
					// 返回是否有更多资讯
					if (resultJsonArray.length() % mNumPerPage == 0) {
						// A page of 10 rows gives true and a page of 6 gives false.
						hasEnoughPage = true;
					}
				}
			}

		} catch (JSONException e) {
			// Parse errors are only printed; the caller gets false along with the previous or new
			// mErrorCode.
			e.printStackTrace();
		}
		return hasEnoughPage;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		}
	}

	/**List项点击*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only taps on the detail list are handled.
		switch (parent.getId()) {
		case R.id.news_subject_detail_list:
			NewsModel newsModel = mNewsModelArrayList.get(position);
			switch (newsModel.getType()) {
			case NEWS_TYPE_NEWS:

				// 设置新闻已读
				newsModel.setReaded(true);

				// Collects every row of news type into a new list, which is passed to the content
				// screen as an extra.
				ArrayList<NewsModel> needNewsModelArrayList = new ArrayList<NewsModel>();
				for (NewsModel tempNewsModel : mNewsModelArrayList) {
					if (tempNewsModel.getType() == NEWS_TYPE_NEWS){
						needNewsModelArrayList.add(tempNewsModel);
					}
				}

				// 启动资讯内容的Activity
				Intent intent = new Intent(this, NewsContentActivity.class);
				intent.putExtra("newsId", newsModel.getNewsIdString());
				intent.putExtra("newsTitle", newsModel.getTitleString());
				intent.putExtra("channelName", "专题");
				intent.putExtra("NewsModelArrayList", needNewsModelArrayList);
				// Started for a result so that returning from the content screen triggers
				// onActivityResult.
				startActivityForResult(intent, START_NEWSCONTENT);

				break;
			}

			break;

		}
	}

	/**
	 * Refreshes the rows on every return, whatever the request or result code, so that read flags
	 * set before opening the content screen become visible.
	 */
	@Override
	// 当从其它页面返回时
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 更新新闻列表
		mNewsAdapter.notifyDataSetChanged();

		super.onActivityResult(requestCode, resultCode, data);
	}

}
