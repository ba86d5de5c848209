/*
 * Shows one video news item. onCreate reads a VideoNewsModel from the intent, sets the favourite
 * icon from the local news_store table, and starts GetVideoNewsDetails. Its response is parsed on
 * the UI thread by parseVideoNewsDetailsData, which fills the views and sets mVedioUrl and
 * mShareurl for the play and share clicks. Each onResume fetches the comment count on a worker
 * thread and passes it to the handler, which updates the title-bar button. Comments are typed in a
 * bottom bar that replaces the button row and are sent by SubmitAsyncTask; favouriting writes or
 * deletes a local row and calls the remote service on its own thread.
 */
package com.dorledex.legislation.news.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.google.gson.Gson;
import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.news.NewsCommentActivity;
import com.dorledex.legislation.news.service.NewsRestService;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.BaiduVideoUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.Constant.NetworkFeedback;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.ImageLoader;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.share.um.UMShareUtil;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoNewsDetailsActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "VideoNewsDetailsActivity";
	/**
	 * The news id is appended directly after relateId=; type=6 matches the newsType the title-bar
	 * button passes to NewsCommentActivity.
	 */
	private static final String GET_NEWS_COMMENT_COUNT_URL = "http://api.legislation.example/Json/?method=GetComentCount&type=6&relateId=";

	/**
	 * Value of Message.what that the getCommentNum worker sends and the handler switches on.
	 */
	private final static int MSG_GET_VIDEO_NEWS_COMMENT = 1;

	private TextView mTitle;
	private ImageView mFavourite;
	private ImageView mCommentImageView;
	private VideoNewsModel mModel;
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase sql;
	/**
	 * Mirrors whether news_store holds a row for this video and user, and decides whether a
	 * favourite click deletes or inserts.
	 */
	private boolean mIsStored;
	/**
	 * Both stay null until parseVideoNewsDetailsData reads videoAndroidURL and shareurl from a
	 * successful response.
	 */
	private String mVedioUrl;
	private String mShareurl;
	private String mIdStr;
	private String mErrorMessage;
	private RelativeLayout mButtomSubmitLayout;
	private LinearLayout mButtomButtonLayout;
	private EditText mEditText;
	private TextView mSubmitButton;

	/**
	 * Ends with relateId=, so SubmitAsyncTask must append the news id before adding userId and
	 * comment.
	 */
	private final String SUBMIT_URL = Constant.URL + "?method=SaveComent"
			+ "&appVersion=" + Constant.appVersion + "&type=6&relateId=";
	/**
	 * Flipped on every controlEditText call, so showing and hiding the comment keyboard must be
	 * paired.
	 */
	private boolean isEditTextShow = false;

	private ProgressDialog mDialog;
	private String mFilePath;
	private String mDownLoadUrl;

	private String mTitleStr;

	/**
	 * Raw body of the count request, written by the worker thread and read by the handler only
	 * after the message arrives.
	 */
	private String mCommentNumStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BCyberPlayerFactory.init(this);
		setInitSecondLayout(R.layout.video_news_details_activity);
		setTransparentTitleBar();
		databaseHelper = new DatabaseHelper(this);
		// The starting intent must carry the model under "model". Id and title are read before
		// initTopbar because its click listener uses them.
		mModel = (VideoNewsModel) getIntent().getSerializableExtra("model");
		mIdStr = mModel.getId();
		mTitleStr = mModel.getTitle();
		initTopbar();
		initViews();
		// Runs before the details request, so the favourite icon reflects the local row without
		// waiting for the network.
		getStoredState();
		new GetVideoNewsDetails().execute();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Refetched on every resume, so the count also updates after returning from the comment
		// list.
		getCommentNum();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	// 添加返回键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 判断是否有网络
			if (HttpConnUtil.checkNetworkConnectionState(this)
					&& !mButtomButtonLayout.isShown()) {
				mButtomButtonLayout.setVisibility(View.VISIBLE);
				mButtomSubmitLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				mSubmitButton.setEnabled(false);
				isEditTextShow = false;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.video_news_details_img_bg);
		ImageView shareImageView = (ImageView) findViewById(R.id.video_news_details_share);
		mFavourite = (ImageView) findViewById(R.id.video_news_details_favourite);
		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mButtomButtonLayout = (LinearLayout) findViewById(R.id.news_content_buttom_button_layout);
		mCommentImageView = (ImageView) findViewById(R.id.video_content_buttom_comment);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mTitle = (TextView) findViewById(R.id.video_news_details_title);
		// Gives the comment icon initial focus rather than the hidden edit field.
		mCommentImageView.requestFocus();
		mCommentImageView.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		mFavourite.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			// Only swaps the submit background between pressed and normal drawables by text
			// length; the enabled state is set by the bar open and close code.
			public void afterTextChanged(Editable s) {
				if (mEditText != null
						&& mEditText.getText().toString().length() > 0) {
					mSubmitButton
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.news_content_buttom_submit_layout_submit_press));
				} else {
					mSubmitButton
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.news_content_buttom_submit_layout_submit));
				}
			}
		});
	}

	private void initTopbar() {
		setRightBtnBackground(R.drawable.new_right_title_commentsize_xml);
		setRightBtnColor(getResources().getColor(R.color.TextColorWhite));
		setRightClickListener(new OnClickListener() {
			// Opens the comment list for this item with newsType 6 and the same id and title used
			// for the count.
			public void onClick(View v) {
				Intent mIntent = new Intent(VideoNewsDetailsActivity.this,
						NewsCommentActivity.class);
				mIntent.putExtra("newsId", mIdStr);
				mIntent.putExtra("title", mTitleStr);
				mIntent.putExtra("newsType", 6);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * When offline it shows a toast and skips the request. Otherwise the HTTP call runs off the
	 * main thread and the UI change is posted through the handler.
	 */
	private void getCommentNum() {
		if (HttpConnUtil.checkNetworkConnectionState(VideoNewsDetailsActivity.this)) {
			new Thread() {
				public void run() {
					String url = GET_NEWS_COMMENT_COUNT_URL + mIdStr;
					mCommentNumStr = HttpConnUtil.getHttpContent(url);
					Log.e("VideoNewsDetailsActivity getnum", url);
					Log.e("VideoNewsDetailsActivity", mCommentNumStr);
					Message m = new Message();
					m.what = MSG_GET_VIDEO_NEWS_COMMENT;
					// The handler was created with the activity on the main thread, so
					// handleMessage runs there and may touch views.
					handler.sendMessage(m);
				};
			}.start();
		} else {
			StaticMethod.showToast(VideoNewsDetailsActivity.this, "网络不可用");
		}
	}

	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_VIDEO_NEWS_COMMENT:
				// An empty body is treated as a failed request and ignored. Only errorCode "0"
				// changes the button: str "0" clears the text and shows the empty-comment
				// background, while str "12" shows "12评论  ".
				if (!mCommentNumStr.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(mCommentNumStr);
						if (jsonObj.getString("errorCode").equals("0")) {
							if (jsonObj.getString("str").equals("0")) {
								setRightBtn("");
								setRightBtnBackground(R.drawable.news_replay_safa);
							} else {
								setRightBtn(jsonObj.getString("str") + "评论  ");
								setRightBtnBackground(R.drawable.new_right_title_commentsize_xml);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	private void getStoredState() {
		// Opens a readable database for one lookup; the cursor and database are both closed before
		// returning.
		sql = databaseHelper.getReadableDatabase();
		// The same rows that unFavCurrentNews deletes: this video of the current user.
		Cursor cursor = sql.rawQuery(
				"SELECT 1 FROM news_store WHERE type = 1 AND news_id=? and userId = ?",
				new String[] { String.valueOf(mIdStr), String.valueOf(Constant.userId) });
		// Any matching row counts as favourited.
		if (cursor.getCount() != 0) {
			mFavourite
					.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
			mIsStored = true;
		} else {
			mFavourite
					.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
			mIsStored = false;
		}
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		if (sql.isOpen()) {
			sql.close();
		}
	}

	/**
	 * Returns NETWORK_FAILED for an empty body, DATA_ERROR for a nonzero errorCode or any
	 * JSONException, SUCCESS after filling the views, and null when the body has no "news" key.
	 * GetVideoNewsDetails finishes the activity on null. It writes views directly, so it must run
	 * on the UI thread.
	 */
	public NetworkFeedback parseVideoNewsDetailsData(final String response) {
		NetworkFeedback result = NetworkFeedback.SUCCESS;
		if (response.equals("")) {
			result = NetworkFeedback.NETWORK_FAILED;
		} else {
			try {
				JSONObject json = new JSONObject(response);
				int errorCode = json.getInt("errorCode");
				mErrorMessage = json.getString("errorMessage");
				// A response without "news" means the video was deleted: a toast is shown and null
				// is returned.
				if (json.has("news")) {
					JSONObject news = json.getJSONObject("news");
					if (errorCode != 0) {
						result = NetworkFeedback.DATA_ERROR;
						Log.w("VideoNewsDetailsActivity", mErrorMessage);
					} else if (news == null) {
						result = NetworkFeedback.NO_DATA;
					} else {
						ImageView img = (ImageView) findViewById(R.id.video_news_details_img);
						mTitle = (TextView) findViewById(R.id.video_news_details_title);
						TextView length = (TextView) findViewById(R.id.video_news_details_length);
						TextView src = (TextView) findViewById(R.id.video_news_details_src);
						TextView date = (TextView) findViewById(R.id.video_news_details_date);
						TextView content = (TextView) findViewById(R.id.video_news_details_content);
						final String imageUrl = news
								.getString("VedioDetailImage");
						// The image loads only when the URL is non-empty, is not the literal text
						// "null", and a network is available; the view is tagged with its URL
						// before loading.
						if (!imageUrl.equals("")
								&& !imageUrl.equals("null")
								&& HttpConnUtil
										.checkNetworkConnectionState(VideoNewsDetailsActivity.this)) {
							img.setTag(imageUrl);
							ImageLoader imageLoader = new ImageLoader(this);
							imageLoader.displayImage(imageUrl, img);
						}
						mTitle.setText(news.getString("title"));
						src.setText(news.getString("source"));
						String dateStr = news.getString("date");
						// Drops the first five characters, so a value shaped like YYYY-MM-DD shows
						// as MM-DD. A value of five characters or fewer leaves the date view
						// unchanged.
						if (dateStr.length() >5) {
							date.setText(dateStr
									.substring(5));
						}						
						content.setText(Html.fromHtml(news
								.getString("content")));

						// 加入相关内容
						if (news.has("relationVedio")) {
							TextView relatedTitle = (TextView) findViewById(R.id.video_news_details_related_title);
							LinearLayout related = (LinearLayout) findViewById(R.id.video_news_details_related);
							JSONArray relatedJson = news
									.getJSONArray("relationVedio");
							int len = relatedJson.length();
							for (int i = 0; i < len; i++) {
								JSONObject item = (JSONObject) relatedJson
										.get(i);
								View itemView = addRelatedItem(
										item.getString("title"),
										item.getString("videoAndroidURL"));
								related.addView(itemView);
							}

							related.setVisibility(View.VISIBLE);
							relatedTitle.setVisibility(View.VISIBLE);
						}

						// 将秒数格式化为以冒号分隔的时长
						int len = news.getInt("vedioTimeSP");
						String lengthStr = "";
						if (len < 60) {
							lengthStr = "00:" + formatLength(len);
						} else {
							while (len > 0) {
								if (lengthStr.equals("")) {
									lengthStr = formatLength(len % 60);
								} else {
									lengthStr = formatLength(len % 60) + ":"
											+ lengthStr;
								}
								len = len / 60;
							}
						}
						length.setText(lengthStr);
						mVedioUrl = news.getString("videoAndroidURL");
						mShareurl = news.getString("shareurl");

						// When the model arrived without an image, it is filled from the details.
						// This gives the Gson copy that favCurrentNews stores an image, length,
						// time and summary.
						if (mModel.getImgSrc().equals("")) {
							mModel.setImgSrc(news
									.getString("imageIphoneHorizontal"));
							mModel.setLength(news.getInt("vedioTimeSP"));
							mModel.setTime(news.getString("date"));
							mModel.setContent(news.getString("summary"));
						}

					}
				} else {
					StaticMethod.showToast(VideoNewsDetailsActivity.this,
							"该视频已删除");
					result = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = NetworkFeedback.DATA_ERROR;
			}
		}
		return result;
	}

	/**
	 * Zero-pads values below 10 to two digits: 7 gives "07", 42 gives "42".
	 */
	private String formatLength(int value) {
		String returnVal;
		if (value < 10) {
			returnVal = "0" + value;
		} else {
			returnVal = String.valueOf(value);
		}
		return returnVal;
	}

	/**
	 * Inflates a row with no parent. Its click plays the related URL and uses that same URL, not
	 * the share URL, in the text passed to the player.
	 */
	private View addRelatedItem(String title, final String url) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.video_news_details_related_list_item, null);
		TextView text = (TextView) convertView
				.findViewById(R.id.video_news_details_related_title);
		text.setText(title);
		convertView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				BaiduVideoUtil.getInstance(VideoNewsDetailsActivity.this)
						.playViedo(url, title, "《" + title + "》 " + url, "");
			}
		});
		return convertView;
	}

	/**
	 * Toggles on isEditTextShow. When shown, it clears focus, moves focus to the title and hides
	 * the keyboard; otherwise it focuses the field and shows the keyboard. The flag is flipped
	 * each time.
	 */
	private void controlEditText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		if (isEditTextShow) {
			mEditText.clearFocus();
			mTitle.requestFocus();
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEditText.requestFocus();
			imm.showSoftInput(mEditText, 0);
			isEditTextShow = true;
		}
	}
	// 隐藏评论条
	private void hideCommentBar() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		mEditText.clearFocus();
		mTitle.requestFocus();
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Plays the details URL and builds the text from the title and the share URL.
		case R.id.video_news_details_img_bg:
			BaiduVideoUtil.getInstance(this).playViedo(mVedioUrl, mTitleStr,
					"《" + mTitleStr + "》 " + mShareurl, "");
			break;
		case R.id.video_news_details_favourite:
			if (mIsStored) {
				unFavCurrentNews();
			} else {
				favCurrentNews();
			}
			break;
		case R.id.video_news_details_share:
			UMShareUtil.getInstance().share("《" + mTitleStr + "》 ",
					VideoNewsDetailsActivity.this, mVedioUrl, "《" + mTitleStr
							+ "》 " + mShareurl);
			break;

		case R.id.video_content_buttom_comment:
			// A userId of 0 means no user is logged in, so the login screen opens instead of the
			// comment bar.
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// Swaps the button row for the submit bar, enables submit and toggles the keyboard
				// on.
				mButtomButtonLayout.setVisibility(View.GONE);
				mButtomSubmitLayout.setVisibility(View.VISIBLE);
				mSubmitButton.setEnabled(true);
				mEditText.setVisibility(View.VISIBLE);
				controlEditText();
			}
			break;
		case R.id.news_content_buttom_submit_layout_submit:
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// Blank text after trimming does nothing, and more than 495 characters shows the
				// 500-character limit toast. SubmitAsyncTask reads the field again without
				// trimming.
				String str = mEditText.getText().toString().trim();
				if (str == null || "".equals(str)) {
				} else if (str.length() > 495) {
					StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
							"输入内容不能超过500字");
				} else {
					new SubmitAsyncTask().execute();
					hideCommentBar();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the flag first, then deletes every row matching type 1, this id and the current user,
	 * so duplicate rows also go. The remote removal runs on its own thread. RESULT_OK tells the
	 * calling screen that favourites changed.
	 */
	private void unFavCurrentNews() {
		mIsStored = false;
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		sql.execSQL("DELETE FROM news_store WHERE type = 1 AND news_id=?"
				+ " and userId = " + Constant.userId,
				new Object[] { String.valueOf(mIdStr) });
		if (sql.isOpen()) {
			sql.close();
		}
		StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
				"已经取消收藏");

		new Thread(new Runnable() {

			@Override
			public void run() {
				NewsRestService.deleteCollectedNews(mIdStr, "2");
			}
		}).start();

		mFavourite
				.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
		setResult(RESULT_OK);
	}

	/**
	 * Stores the Gson form of mModel in NEWS_DATA under type 1 and the current user. SQLite table
	 * names ignore case, so NEWS_STORE is the same table that getStoredState queries.
	 */
	private void favCurrentNews() {
		mIsStored = true;
		Gson gson = new Gson();
		String data = gson.toJson(mModel);
		Log.v("radom", "data----->" + data);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("NEWS_ID", mIdStr);
		values.put("NEWS_DATA", data);
		values.put("TYPE", 1);
		values.put("userId", Constant.userId);
		sql.insert("NEWS_STORE", null, values);
		if (sql.isOpen()) {
			sql.close();
		}
		StaticMethod.showToastShort(VideoNewsDetailsActivity.this, "收藏成功");
		new Thread(new Runnable() {

			@Override
			public void run() {
				NewsRestService.collectNews(mIdStr, "2");
			}
		}).start();

		mFavourite
				.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
		setResult(RESULT_OK);
	}

	/**
	 * Shows a non-cancellable progress dialog, then sends the comment as a GET request. The result
	 * is SUCCESS unless the body is empty (NETWORK_FAILED) or errorCode is not "0" (DATA_ERROR
	 * with the server message).
	 */
	class SubmitAsyncTask extends AsyncTask<String, Integer, NetworkFeedback> {

		String errorMessage;
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(VideoNewsDetailsActivity.this, "",
					"提交评论中，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected NetworkFeedback doInBackground(String... params) {
			NetworkFeedback result = NetworkFeedback.SUCCESS;

			String encoderUrl = SUBMIT_URL + mIdStr + "&userId="
					+ Constant.userId + "&comment="
					+ URLEncoder.encode(mEditText.getText().toString());

			// A loginType of 1 adds the stored Sina user name to the request.
			if (1 == Constant.loginType) {
				encoderUrl += "&username=";
				encoderUrl += URLEncoder.encode(Constant.sinaUserName);
			}

			String response = HttpConnUtil.getHttpContent(encoderUrl);
			Log.i("VideoNewsDetailsActivity", encoderUrl);
			Log.i("VideoNewsDetailsActivity", response);
			if ("".equals(response)) {
				result = NetworkFeedback.NETWORK_FAILED;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					String errorCode = obj.getString("errorCode");
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMessage");
						result = NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetworkFeedback result) {
			super.onPostExecute(result);
			dialog.dismiss();
			mEditText.setText("");
			controlEditText();
			if (result == NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
						result.getValue());
			} else if (result == NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
						errorMessage);
			} else {
				getCommentNum();
				StaticMethod
						.showToastShort(VideoNewsDetailsActivity.this, "评论发表成功!");
			}
		}
	}

	/**
	 * Fetches the details by news id behind a modal dialog. onPostExecute passes the body to
	 * parseVideoNewsDetailsData, finishes the activity on null, and shows the status text for each
	 * failure status.
	 */
	class GetVideoNewsDetails extends
			AsyncTask<Integer, Integer, String> {
		private ProgressDialog mDialog;
		private String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog= new ProgressDialog(VideoNewsDetailsActivity.this);
			mDialog.setMessage("正在加载，请稍候...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(final Integer... params) {
			String url = "http://api.legislation.example/Json/"
					+ "?method=getVedioNewsByNewsId&newsId=" + mIdStr
					+ "&appVersion=" + Constant.appVersion;
			Log.i(TAG, "URL: "+url);
			response = HttpConnUtil.getHttpContent(url);
			Log.i(TAG, "Response: "+response);

			return response;
		}

		@Override
		protected void onPostExecute(final String response) {
			super.onPostExecute(response);
			mDialog.dismiss();
			NetworkFeedback result = NetworkFeedback.SUCCESS;			
			result = parseVideoNewsDetailsData(response);
			if (result == null) {
				finish();
			} else {
				switch (result) {
				case NETWORK_FAILED:
				case DATA_ERROR:
				case NO_DATA:
				// Falls through into default, which only breaks, so each listed status shows one
				// toast.
				case NO_MORE_DATA:
					StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
							result.getValue());
				default:
					break;
				}
			}
		}
	}

	/**
	 * Reuses the activity's mDialog, mDownLoadUrl and mFilePath, which must be set before execute.
	 * A result of 1 means the file was saved; any other value deletes whatever file exists at the
	 * path.
	 */
	class DownloadVideoNewsTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return HttpConnUtil.saveFileFromWeb(mDownLoadUrl,
					mFilePath);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (result == 1) {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this, "下载成功");
			} else {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this, "下载失败");
				File file = new File(mFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}

	}
}
