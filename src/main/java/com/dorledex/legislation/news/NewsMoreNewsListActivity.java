/*
 * Shows the news list of one channel, whose id and title come from the starting Intent. On
 * creation it first tries cached page JSON in SQLite: when online it uses rows with offline=0 and
 * requests page 1 from the server only if none exist, and when offline it uses rows with offline=1
 * and makes no request. parseNewsData turns each page's JSON into NewsModel rows: news items, ads
 * inserted at their given positions, and a trailing "more" row when the page is full. Tapping that
 * row or pulling to refresh runs GetNewsListTask, which fetches the page held in mPageNum, parses
 * it and reports failures with a toast.
 */
package com.dorledex.legislation.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.news.adapter.NewsAdapter;
import com.dorledex.legislation.news.model.NewsModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshBaseView;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道新闻列表页面
 * 
 */
public class NewsMoreNewsListActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "NewsMoreChannelActivity";
	private PullToRefreshListView mNewsPullToRefreshListView;		//下拉刷新支持类
	/**
	 * Holds the next page to request: parseNewsData increments it after each non-empty page, and
	 * refreshList resets it to 1.
	 */
	private int mPageNum = 1;									//当前页号
	private final int mNumPerPage = 20;						//每页的新闻数量
	private final int mAdNum = 50;
	private String mChannelIdString;							//频道ID
	private String mChannelNameString;							//频道名字
	private ListView mListView;
	private NewsAdapter mNewsAdapter;
	private ArrayList<NewsModel> mNewsModelArrayList;
	private DatabaseHelper mDatabaseHelper;
	private int mErrorCode;
	/**
	 * Ends with "channelId=" so doInBackground can append the channel id, the sort order and the
	 * page number.
	 */
	private final String mGetNewsListUrlString = Constant.URL + "?method=GetNewsListByChannelId&appVersion="+Constant.appVersion+"&numPerPage="+mNumPerPage+"&adNum="+mAdNum+"&channelId=";
	/**
	 * Cleared when cached rows are shown or after the first task finishes, so at most the first
	 * network load shows a dialog.
	 */
	private boolean mNeedDialog = true;
	/**
	 * Row type codes checked by the click listener; ad rows (type 2) have no click branch and do
	 * nothing when tapped.
	 */
	private final int NEWS_TYPE_NEWS = 1;
	private final int NEWS_TYPE_AD = 2;
	private final int NEWS_TYPE_MORE = 3;
	private final int START_NEWSCONTENT = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_more);
		findView();
		initView();
		getNewsList();
		setIsNeedNotNetPic(true);
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void findView() {
		mNewsPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_more_list);
		mListView = mNewsPullToRefreshListView.getRefreshableView();
		mNewsModelArrayList = new ArrayList<NewsModel>();
		mDatabaseHelper = new DatabaseHelper(this);
		mNewsAdapter = new NewsAdapter(this, mNewsModelArrayList);
		mListView.setAdapter(mNewsAdapter);
	}

	private void initView() {
		Intent intent = getIntent();
		mChannelIdString = intent.getStringExtra("channelId");
		mChannelNameString = intent.getStringExtra("title");
		setTitle(mChannelNameString);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsModel mNewsModel = mNewsModelArrayList.get(position);
				switch (mNewsModel.getType()) {
				case NEWS_TYPE_NEWS:
					mNewsModel.setReaded(true);
					// Only news rows are passed to the content screen, so ads and the "more" row
					// are left out of the list it receives.
					ArrayList<NewsModel> mNewsArrayList = new ArrayList<NewsModel>();
					for (NewsModel news : mNewsModelArrayList) {
						if (news.getType() == NEWS_TYPE_NEWS) {
							mNewsArrayList.add(news);
						}
					}
					Intent intent = new Intent(NewsMoreNewsListActivity.this, NewsContentActivity.class);
					intent.putExtra("newsId", mNewsModel.getNewsIdString());
					intent.putExtra("newsTitle", mNewsModel.getTitleString());
					intent.putExtra("channelName", mChannelNameString);
					intent.putExtra("NewsModelArrayList", mNewsArrayList);
					// Started for a result so that onActivityResult redraws the rows and the read
					// flag set above becomes visible.
					startActivityForResult(intent, START_NEWSCONTENT);
					break;
				case NEWS_TYPE_MORE:
					// The row shows a loading label while the request runs; parseNewsData removes
					// this row before it appends the next page, because that page number is above
					// 1.
					mNewsModel.setContentString("正在加载……");
					mNewsAdapter.notifyDataSetChanged();
					GetNewsListTask mGetNewsListTask = new GetNewsListTask();
					// The empty array is only there to satisfy execute; doInBackground ignores its
					// parameters and reads mPageNum.
					mGetNewsListTask.execute(new Integer[][]{});
					break;
				}
				
			}
		});
		// The pull-to-refresh listener is registered only if the device was online when the screen
		// was created.
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			mNewsPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					refreshList();
				}
			});
		}
	}

	private void getNewsList() {
		SQLiteDatabase sql = mDatabaseHelper.getReadableDatabase();
		Cursor cursor;
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			// Each matching row holds one page of JSON: the first row is parsed as page 1, which
			// clears the list and moves mPageNum to 2, and a second row is then appended as page
			// 2.
			cursor = sql.rawQuery("SELECT news_title FROM news_title_sztv WHERE channel_id=? AND sort=" + Constant.NEWS_LIST_SORT_ORDER+ " AND special=0 AND offline=0", new String[] { String.valueOf(mChannelIdString) });
			if (cursor.getCount() != 0) {
				// Cached data is shown at once, so the later network task, if any, runs without a
				// dialog.
				mNeedDialog = false;
				Log.i(TAG, "cursor.getCount()===" + cursor.getCount());
				while (cursor.moveToNext()) {
					String newsJsonString = cursor.getString(0);
					parseNewsData(newsJsonString, mPageNum);
				}
				mNewsAdapter.notifyDataSetChanged();
			} else {
				GetNewsListTask mGetNewsListTask = new GetNewsListTask();
				mGetNewsListTask.execute(new Integer[][]{});
			}
		} else {
			// Offline rows use the same table with offline=1; if none match, the list stays empty
			// and no request is made.
			cursor = sql.rawQuery("SELECT news_title FROM news_title_sztv WHERE channel_id=? AND sort=" + Constant.NEWS_LIST_SORT_ORDER+ " AND special=0 AND offline=1", new String[] { String.valueOf(mChannelIdString) });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String newsJsonString = cursor.getString(0);
					parseNewsData(newsJsonString, mPageNum);
					mNewsAdapter.notifyDataSetChanged();
				}
			}
		}
		// Both the cursor and the database are closed whichever branch ran.
		if (!cursor.isClosed()) {
			cursor.close();
		}
		if (sql.isOpen()) {
			sql.close();
		}
	}

	/**
	 * Page 1 replaces the list. Later pages first drop a trailing "more" item so it does not end
	 * up between pages. Returns false only when errorCode is 0 and "list" is empty. JSON errors
	 * and a nonzero errorCode still return true; a JSON error sets mErrorCode to -1, so the caller
	 * reports a data error.
	 */
	private boolean parseNewsData(String feedbackString, final int mPageIndex) {
		if (mPageIndex == 1) {
			mNewsModelArrayList.clear();
		} else {
			int size = mNewsModelArrayList.size();
			if (size != 0) {
				int removeIndex = size - 1;
				NewsModel isMore = mNewsModelArrayList.get(removeIndex);
				if (isMore.getType() == NEWS_TYPE_MORE) {
					mNewsModelArrayList.remove(removeIndex);
				}
			}
		}
		JSONObject mJsonObject;
		try {
			mJsonObject = new JSONObject(feedbackString);
			mErrorCode = mJsonObject.getInt("errorCode");
			if (mErrorCode == 0) {
				JSONArray mListArray = mJsonObject.getJSONArray("list");
				if (mListArray.length() == 0) {
					return false;
				}
				// Incremented only after a non-empty page, so an empty reply leaves the page
				// number unchanged for the next try.
				mPageNum++;
				for (int i = 0; i < mListArray.length(); i++) {
					JSONObject mNewsObject = (JSONObject) mListArray.opt(i);
					NewsModel mNewsModel = new NewsModel();
					// getString throws JSONException when a key is missing, which stops the page
					// part-way; rows added before that stay in the list.
					String mNewIdString = mNewsObject.getString("newsId");
					String mTitleString = mNewsObject.getString("title");
					mNewsModel.setNewsIdString(mNewIdString);
					mNewsModel.setSnIdString("");
					mNewsModel.setTitleString(mTitleString);
					mNewsModel.setContentString(mNewsObject.getString("content"));
					mNewsModel.setTimeString(mNewsObject.getString("date"));
					mNewsModel.setVideoURLString(mNewsObject.getString("videoAndriodURL"));
					String imgSrcString = mNewsObject.getString("image");
					// "image" may be the literal text "null"; any other value is parsed as a
					// nested object and its "src" becomes the image.
					if (!imgSrcString.equals("null")) {
						JSONObject srcObject = new JSONObject(imgSrcString);
						imgSrcString = srcObject.getString("src");
						mNewsModel.setImgSrcString(imgSrcString);
					} else {
						mNewsModel.setImgSrcString("");
					}
					mNewsModel.setType(NEWS_TYPE_NEWS);
					mNewsModelArrayList.add(mNewsModel);
				}
				// "list2" holds ads; if the key is absent the JSONException is caught below, after
				// this page's news rows were already added.
				JSONArray mListArray2 = mJsonObject.getJSONArray("list2");
				for (int j = 0; j < mListArray2.length(); j++) {
					JSONObject mAdObject = (JSONObject) mListArray2.opt(j);
					NewsModel mAdModel = new NewsModel();
					String adId = mAdObject.getString("adId");
					String src = mAdObject.getString("src");
					mAdModel.setNewsIdString(adId);
					mAdModel.setTitleString("");
					mAdModel.setContentString("");
					mAdModel.setTimeString("");
					mAdModel.setVideoURLString("");
					mAdModel.setImgSrcString(src);
					mAdModel.setReaded(false);
					mAdModel.setType(NEWS_TYPE_AD);
					// pos is 1-based and counts from the start of the whole list; pos 3 inserts at
					// index 2, and pos 25 with 20 rows becomes 21, which appends at index 20.
					int position = Integer.parseInt(mAdObject.getString("pos"));
					if (position > mNewsModelArrayList.size()) {
						position = mNewsModelArrayList.size() + 1;
					}
					mNewsModelArrayList.add(position - 1, mAdModel);
				}

				int mListArrayLength = mListArray.length();
				// Only news entries are counted, not ads. The "more" item is added when the page has
				// exactly mNumPerPage entries.
				if (mListArrayLength == mNumPerPage) {
					addMoreItem();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// -1 makes GetNewsListTask report a data error even though this method returns true.
			mErrorCode = -1;
		}
		return true;
	}

	/**
	 * Appends a type-3 row whose content is the label; the click listener treats it as a request
	 * for the next page.
	 */
	private void addMoreItem() {
		NewsModel mNewsModel = new NewsModel();
		mNewsModel.setNewsIdString("");
		mNewsModel.setTitleString("");
		mNewsModel.setContentString("更多");
		mNewsModel.setTimeString("");
		mNewsModel.setVideoURLString("");
		mNewsModel.setImgSrcString("");
		mNewsModel.setReaded(false);
		mNewsModel.setType(NEWS_TYPE_MORE);
		mNewsModelArrayList.add(mNewsModel);
	}

	private void refreshList() {
		// With the page reset to 1, parseNewsData clears the current rows before adding the fresh
		// ones.
		mPageNum = 1;
		GetNewsListTask mGetNewsListTask = new GetNewsListTask();
		mGetNewsListTask.execute(new Integer[][]{});
	}

	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				dialog = ProgressDialog.show(NewsMoreNewsListActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// mPageNum is read when the background work runs, so it matches the page number
			// parseNewsData is later given.
			String urlStr = mGetNewsListUrlString + mChannelIdString
					+ "&orderType=" + Constant.NEWS_LIST_SORT_ORDER
					+ "&requiredPage=" + mPageNum;
			Log.i(TAG, urlStr);
			String resultString = HttpConnUtil.getHttpContent(urlStr);
			Log.i(TAG, resultString);
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			// The refresh header is reset after every request, whether it succeeded or not.
			mNewsPullToRefreshListView.onRefreshComplete();
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				// parseNewsData receives the current page and increments mPageNum itself when rows
				// arrive.
				boolean hasData = parseNewsData(result, mPageNum);
				// Checks run in this order: a server or JSON error wins, then an empty list, then
				// an empty page. For example, page 3 returning an empty "list" with errorCode 0
				// leaves earlier rows in place, so it reports NO_MORE_DATA.
				if (mErrorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mNewsModelArrayList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				} else if (!hasData) {
					backCode = Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}
			// Only non-success outcomes show a toast, using the enum's own value as its text.
			switch (backCode) {
			case SUCCESS:
				break;
			default:
				StaticMethod.showToastShort(NewsMoreNewsListActivity.this, backCode.getValue());
				break;
			}
			// Always notified, because parseNewsData may have changed the list even on failure,
			// for example by removing the "more" row.
			mNewsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws the rows on return so items marked as read before opening the content screen
		// show their new state.
		mNewsAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
