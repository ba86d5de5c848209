/*
 * Shows a paged list of picture news that loads the next page when the user scrolls to the end.
 * findView builds the list, the footer and the adapter, then calls startTask for the first page.
 * GetImageNewsListTask fetches and parses one page in the background, appends its items on the UI
 * thread and removes the footer once the server sets isend to 1. The scroll listener shares
 * mPageNum, model and the running task with this flow, so it cannot start a new page while one is
 * still loading.
 */
package com.dorledex.legislation.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.culture.PicModel;
import com.dorledex.legislation.news.adapter.ImageNewsAdapter;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsImageNewsListActivity extends BaseActivity{
	private final String TAG = "NewsImageNewsListActivity";
	private ListView mListView;
	private View mFootView;
	private ImageNewsAdapter mImageNewsAdapter;
	/**
	 * Starts at 0 because startTask increments it before the task builds its URL, so the first
	 * request asks for page 1.
	 */
	private int mPageNum = 0;	//控制当前页数
	private final int numPerPage = 20;
	private GetImageNewsListTask mImageNewsListTask;
	private String URLString = "http://news-app.example/nnews/main/imagenewslist?page=";
	/**
	 * The adapter is built on this same list, so clear/addAll followed by notifyDataSetChanged is
	 * how rows change.
	 */
	private List<PicModel.data> mImageNewsListItemModelList;
	private int errorCode;
	/**
	 * Holds the most recent parsed reply; the scroll listener reads its isend flag to decide
	 * whether another page exists.
	 */
	private BaseDataModel<PicModel> model;
	private boolean isRefreshFoot;
	/**
	 * True only until the first task finishes, so only the first load shows a blocking progress
	 * dialog.
	 */
	private boolean mNeedDialog = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_image_news_list_activity);
		findView();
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
	private void findView(){
		mListView =(ListView) findViewById(R.id.news_image_news_list_view);
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		// The footer is added before setAdapter is called, which older ListView versions require.
		if (mListView.getFooterViewsCount()==0) {
			mListView.addFooterView(mFootView);
		}
		setTitle("图片新闻");
		setTitlebarInvisible();
		mListView.setDivider(null);
		mImageNewsListItemModelList = new ArrayList<PicModel.data>();
		mImageNewsAdapter = new ImageNewsAdapter(this,mImageNewsListItemModelList);
		mListView.setAdapter(mImageNewsAdapter);
		// The first page is requested before the scroll listener exists, so scrolling cannot start
		// a second request during setup.
		startTask();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the last row is visible, the server reported
				// isend==0 and no page is still loading. Any state except an active touch drag
				// counts, so the check runs once scrolling settles or a fling starts.
				if (scrollState!=SCROLL_STATE_TOUCH_SCROLL) {
					// 滚动到底部且还有数据时加载下一页
					if(isRefreshFoot&&model!=null&&model.getData()!=null&&model.getData().getIsend()==0
							&&AsyncTaskUtil.isAsyncTaskFinished(mImageNewsListTask)){
						startTask();
					}
				}
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer: with 20 rows plus the footer,
				// firstVisibleItem 15 and visibleItemCount 6 give 21 == 21, so the footer is on
				// screen.
				if(firstVisibleItem+visibleItemCount==totalItemCount){
					isRefreshFoot = true;
				}else{
					isRefreshFoot = false;
				}
				
				
			}
		});
	}
	private void startTask(){
		// Page 1 is the only call that clears the list, so a reload through this method starts
		// from an empty list.
		mPageNum++;
		if (mPageNum==1) {
				if (mImageNewsListItemModelList==null) {
					mImageNewsListItemModelList = new ArrayList<PicModel.data>();
				}
				mImageNewsListItemModelList.clear();
				
				mImageNewsListTask = new GetImageNewsListTask();
			
		}else {
			mImageNewsListTask = new GetImageNewsListTask();
		}
		mImageNewsListTask.execute();
	}
	private void refreshListView(){
		mPageNum = 1;
		mImageNewsListTask = new GetImageNewsListTask();
		mImageNewsListTask.execute();
	}
	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String>{
		/**
		 * Created only when mNeedDialog was true in onPreExecute; onPostExecute dismisses it under
		 * the same flag.
		 */
		Dialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				dialog = ProgressDialog.show(NewsImageNewsListActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		@Override
		protected String doInBackground(Integer[]... params) {
			// mPageNum is read when the background work runs, after startTask has already
			// incremented it.
			String urlStr = URLString+mPageNum;
			String feedbackString = HttpConnUtil.getHttpContent(urlStr);
			try {
				// model is written here on the background thread and read in onPostExecute on the
				// UI thread. A reply that fails to parse leaves no model, so the previous page is
				// not added again.
				model = JSONUtils.fromJson(feedbackString, new TypeToken<BaseDataModel<PicModel>>(){});
			} catch (Exception e) {
				model = null;
				e.printStackTrace();
			}
			Log.i(TAG, urlStr);
			Log.i(TAG, feedbackString);
			return feedbackString;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Clearing the flag here means every later page loads without a dialog.
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			if (model!=null && model.getData()!=null) {
				mImageNewsListItemModelList.addAll(model.getData().getList());
				mImageNewsAdapter.notifyDataSetChanged();
				if(model.getData().getIsend()==1){
					// Removing the footer marks the end of paging; the scroll listener also
					// requires isend==0, so no further page is requested.
					mListView.removeFooterView(mFootView);
				}
			}else {
				// With no usable model the footer is dropped, and the null model also keeps the
				// scroll listener from loading again.
				mListView.removeFooterView(mFootView);
			}
			
		}
		
	}
	
}
