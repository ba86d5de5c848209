/*
 * Shows a list of video news fetched once when the screen is created. GetVideoNewsListTask
 * downloads the reply under a blocking progress dialog and parses it into
 * BaseDataModel<ArrayList<VideoNewsModel>>. On success it appends the items to mVideoNewsModelList
 * and refreshes VideoNewsAdapter. Tapping a row opens VideoNewsDetailsActivity with that item as
 * the "model" extra. The list, the adapter and the click handler all read the same list, so its
 * order decides which item a tap opens.
 */
package com.dorledex.legislation.news.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.Constant.NetworkFeedback;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.JSONUtils;
import com.dorledex.legislation.util.StaticMethod;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 视频新闻列表
 */
public class VideoNewsActivity extends BaseActivity {
	private final String TAG = "VideoNewsActivity";
	/**
	 * Constant.appVersion is appended to this at request time, so the URL must end with
	 * "appVersion=".
	 */
	private String URLString = "http://api.legislation.example/Json/?method=getVedioNewsList&appVersion=";
	private ListView mListView;
	/**
	 * The list only grows through addAll in onPostExecute. Row positions index straight into it.
	 */
	private List<VideoNewsModel> mVideoNewsModelList = new ArrayList<VideoNewsModel>();
	private VideoNewsAdapter mVideoNewsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.video_news_list_activity);
		setTitlebarInvisible();
		setIsNeedNotNetPic(true);
		mListView = (ListView) findViewById(R.id.video_news_list_view);
		mVideoNewsAdapter = new VideoNewsAdapter();
		mListView.setAdapter(mVideoNewsAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VideoNewsActivity.this, VideoNewsDetailsActivity.class);
				// VideoNewsModel is Serializable, so the whole item travels in the extra rather
				// than just its id.
				intent.putExtra("model", mVideoNewsModelList.get(position));
				startActivity(intent);
			}
		});
		// The fetch runs once per onCreate. No refresh or paging path calls it again.
		new GetVideoNewsListTask().execute();
	}

	@Override
	protected void onResume() {
		// The analytics resume and pause calls bracket the visible time of the screen.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class GetVideoNewsListTask extends AsyncTask<Integer, Integer, BaseDataModel<ArrayList<VideoNewsModel>>> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it, whether the fetch succeeds or fails.
			dialog = ProgressDialog.show(VideoNewsActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
		}

		@Override
		protected BaseDataModel<ArrayList<VideoNewsModel>> doInBackground(Integer... params) {
			String response = HttpConnUtil.getHttpContent(URLString + Constant.appVersion);
			Log.i(TAG, response);
			try {
				// The anonymous TypeToken subclass keeps the full generic type, so each element is
				// parsed as a VideoNewsModel.
				return JSONUtils.fromJson(response, new TypeToken<BaseDataModel<ArrayList<VideoNewsModel>>>(){});
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure returns null, and onPostExecute treats null the same as a failed
				// connection.
				return null;
			}
		}

		@Override
		protected void onPostExecute(BaseDataModel<ArrayList<VideoNewsModel>> model) {
			super.onPostExecute(model);
			dialog.dismiss();
			// The first matching case wins. A null model gives NETWORK_FAILED. An errorCode other
			// than the string "0", or missing data, gives DATA_ERROR. An empty list gives NO_DATA.
			// For example, {"errorCode":"0","data":[]} shows the NO_DATA toast and leaves the list
			// unchanged.
			NetworkFeedback result = NetworkFeedback.SUCCESS;
			if (model == null) {
				result = NetworkFeedback.NETWORK_FAILED;
			} else if (!"0".equals(model.getErrorCode()) || model.getData() == null) {
				result = NetworkFeedback.DATA_ERROR;
			} else if (model.getData().isEmpty()) {
				result = NetworkFeedback.NO_DATA;
			}
			if (result == NetworkFeedback.SUCCESS) {
				mVideoNewsModelList.addAll(model.getData());
				mVideoNewsAdapter.notifyDataSetChanged();
			} else {
				// Every failure kind ends only in a short toast of its message. The list keeps
				// whatever it held.
				StaticMethod.showToastShort(VideoNewsActivity.this, result.getValue());
			}
		}
	}

	/** 每行一条视频：图片、标题、时间 */
	class VideoNewsAdapter extends BaseAdapter {
		/**
		 * One FinalBitmap per adapter loads the row images for every row.
		 */
		private FinalBitmap fb = FinalBitmap.create(VideoNewsActivity.this);

		@Override
		public int getCount() {
			return mVideoNewsModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return mVideoNewsModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their inflated layout. Only the text and the image are set again
			// below.
			if (convertView == null) {
				convertView = LayoutInflater.from(VideoNewsActivity.this).inflate(R.layout.video_news_list_item, null);
			}
			VideoNewsModel model = mVideoNewsModelList.get(position);
			((TextView) convertView.findViewById(R.id.video_news_list_item_title)).setText(model.getTitle());
			((TextView) convertView.findViewById(R.id.video_news_list_item_time)).setText(model.getTime());
			// imgSrc defaults to an empty string, so an item without an image still passes a
			// non-null value here.
			fb.display(convertView.findViewById(R.id.video_news_list_item_image), model.getImgSrc());
			return convertView;
		}
	}
}
