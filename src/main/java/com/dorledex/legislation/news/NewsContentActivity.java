/*
 * Shows one news article in a WebView, with a bottom bar for commenting, favouriting and sharing,
 * and a title button that shows the comment count. onCreate takes the article from a serialized
 * model or builds it from the id, then runs findView, initView and initNewsStoredState in that
 * order; findView creates the DatabaseHelper that the favourite lookup needs. The comment count is
 * fetched on a plain thread into mBackCommentNums and passed to mHandler, which updates the right
 * title button. Font size is a static index in Constant, kept in 0–4, applied to the page by
 * injected JavaScript and saved to shared preferences. Favourites are rows in a local SQLite table
 * keyed by news id and user id, and comments are sent by SubmitAsyncTask as an HTTP GET.
 */
package com.dorledex.legislation.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.Constant.NetworkFeedback;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.LogUtill;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.share.um.UMShareUtil;
import com.dorledex.legislation.util.widget.MyWebViewClient;
import com.dorledex.legislation.util.widget.ObservableWebView;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentActivity extends BaseActivity implements OnClickListener {
	private final String TAG = "NewsContentActivity";
	/**
	 * Article address: loaded into the WebView, stored with a favourite and shared.
	 */
	private String mUrlString = "";
	/**
	 * mBackCommentNums is written by the comment-count thread and read by mHandler when the
	 * GET_NEWS_COMMENT message arrives.
	 */
	private String mNewsId, mNewsTitleString, mBackCommentNums, mImageSrc, mCreatetime;
	private ProgressBar mProgressBar;
	private PopupWindow mFontChangePop;
	/**
	 * Base address used when only an id is passed: onCreate appends the id and ".html", so id 123
	 * gives this base followed by "123.html".
	 */
	public final String GET_NEWS_CONTENT_URL = Constant.IP + "news/Clientview/";
	private ObservableWebView mWebView;
	/**
	 * The news id is appended as relateId; type=1 is fixed for every request made here.
	 */
	private final String GET_NEWS_COMMENT_URL = Constant.URL + "?method=GetComentCount&appVersion=" + Constant.appVersion + "&type=1&relateId=";
	/**
	 * SubmitAsyncTask appends the news id, then userId and the encoded comment.
	 */
	private final String SUBMIT_URL = Constant.URL + "?method=SaveComent&appVersion=" + Constant.appVersion + "&type=1&relateId=";
	/**
	 * GET_NEWS_COMMENT is a Handler message code; START_LIVE_COMMENT is the request code for the
	 * comment list, although onActivityResult refreshes the count on any RESULT_OK result.
	 */
	private final int GET_NEWS_COMMENT = 1, START_LIVE_COMMENT = 0;
	private ViewPager mViewPager;
	private RelativeLayout mButtomSubmitLayout;
	private ImageView mCommentImageView, mFavouriteImageView, mShareImageView;
	private EditText mEditText;
	private TextView mSubmitButton, mCancelButton;
	/**
	 * True while the comment input has focus and the keyboard is asked to show; controlEditText
	 * flips it, and the back handlers read it to decide between closing the input and leaving.
	 */
	private boolean isEditTextShow = false;

	/**
	 * Builds the full-screen, non-focusable font popup once; it is only shown later, when the page
	 * reports 100% progress.
	 */
	private void showPopWindow() {
		LayoutInflater inflater = this.getLayoutInflater();
		View layout = inflater.inflate(R.layout.new_fontchange_layout, null);
		mFontChangePop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		final ImageView fontUp = (ImageView) layout.findViewById(R.id.new_fontchange_up);
		final ImageView fontDown = (ImageView) layout.findViewById(R.id.new_fontchange_down);
		RelativeLayout mTransparencyLayout = (RelativeLayout) layout.findViewById(R.id.news_layout);

		fontUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is raised before the check, so it can reach 5 for a moment: at 4, a
				// press gives 5, shows the "largest" toast, and setFontSize clamps it back to 4
				// and saves 4.
				Constant.NEWS_CONTENT_FONT_SIZE = Constant.NEWS_CONTENT_FONT_SIZE + 1;
				if (Constant.NEWS_CONTENT_FONT_SIZE > 4) {
					fontUp.setImageResource(R.drawable.new_fontchange_up_press);
					DialogHelper.showToast(NewsContentActivity.this, "字体放大到最大了哦...");
				} else {
					fontUp.setImageResource(R.drawable.new_fontchange_up_xml);
				}
				// After enlarging there is always room to shrink, so the down icon goes back to
				// its normal state.
				fontDown.setImageResource(R.drawable.new_fontchange_down_xml);
				setFontSize();
			}

		});
		
		fontDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {                     
				// Same pattern downward: at 0, a press gives -1, shows the "smallest" toast, and
				// setFontSize clamps it back to 0.
				Constant.NEWS_CONTENT_FONT_SIZE = Constant.NEWS_CONTENT_FONT_SIZE - 1;
				if (Constant.NEWS_CONTENT_FONT_SIZE < 0) {
					fontDown.setImageResource(R.drawable.new_fontchange_down_press);
					DialogHelper.showToast(NewsContentActivity.this, "字体缩小到最小了哦...");
				} else {
					fontDown.setImageResource(R.drawable.new_fontchange_down_xml);
				}
				fontUp.setImageResource(R.drawable.new_fontchange_up_xml);
				setFontSize();
			}
		});
		// A touch anywhere on the overlay closes the popup; returning false leaves the touch
		// unconsumed.
		mTransparencyLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mFontChangePop.dismiss();
				return false;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.news_content_activity);
		setTransparentTitleBar();

		// Looked up before findView because the cultag check below may hide it.
		mFavouriteImageView = (ImageView) findViewById(R.id.news_content_buttom_favourite);

		setRightBtnColor(getResources().getColor(R.color.white));
		setRightBtnBackground(R.drawable.new_right_title_commentsize_xml);

		// The popup must exist before initView, since the progress callback calls
		// mFontChangePop.isShowing().
		showPopWindow();
		// While the comment input is open, the title back button only closes the input and hides
		// the submit bar.
		setBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditTextShow) {
					controlEditText();
					mButtomSubmitLayout.setVisibility(View.GONE);
				} else {
					buttonBackEvent();
				}
			}
		});

		// Opens the comment list for this article; a RESULT_OK on return makes onActivityResult
		// fetch the count again.
		setRightClickListener(new OnClickListener() {
			// 评论按钮
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewsContentActivity.this, NewsCommentActivity.class);
				intent.putExtra("newsId", mNewsId);
				intent.putExtra("title", mNewsTitleString);
				intent.putExtra("newsType", NewsCommentActivity.NEWS_TYPE_NORMAL);
				startActivityForResult(intent, START_LIVE_COMMENT);
			}
		});

		Intent intent = getIntent();
		String cultag = intent.getStringExtra("cultag");
		// Any non-null "cultag" extra hides the favourite button.
		if (cultag != null) {
			mFavouriteImageView.setVisibility(View.GONE);
		}

		// 推送、专题和频道列表只传 newsId/newsTitle，正文地址由 id 拼出
		NewsDetailModel newsDetailModel = (NewsDetailModel) intent.getSerializableExtra("NewsDetailModel");
		if (newsDetailModel == null) {
			newsDetailModel = new NewsDetailModel();
			newsDetailModel.setNewsId(intent.getStringExtra("newsId"));
			newsDetailModel.setTitle(intent.getStringExtra("newsTitle"));
			newsDetailModel.setHref(GET_NEWS_CONTENT_URL + newsDetailModel.getNewsId() + ".html");
			// An empty image string, not null, is what sharing and the favourite insert receive
			// for such articles.
			newsDetailModel.setImg("");
		}
		mNewsId = newsDetailModel.getNewsId();
		Log.e("pushmessage", mNewsId + "--- newscontent <<");
		mNewsTitleString = newsDetailModel.getTitle();
		mUrlString = newsDetailModel.getHref();
		mImageSrc = newsDetailModel.getImg();
		mCreatetime = newsDetailModel.getCreatetime();
		
		// findView must run before initNewsStoredState, which uses the mDatabaseHelper it creates.
		findView();
		initView();
		initNewsStoredState();
	}

	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mSql;
	private boolean mIsStored;

	/**
	 * Any matching row with favorite=1 for this news id and the current user counts as stored; the
	 * icon and mIsStored set here are what the favourite click later toggles.
	 */
	private void initNewsStoredState() {
		mSql = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = mSql.rawQuery("SELECT news_url FROM news_context_sztv WHERE news_id=? AND favorite=1 and userId = " + Constant.userId, new String[] { mNewsId });
		if (cursor.getCount() != 0) {
			mFavouriteImageView.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
			mIsStored = true;
		} else {
			mFavouriteImageView.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
			mIsStored = false;
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		if (mSql.isOpen()) {
			mSql.close();
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void findView() {
		mProgressBar = (ProgressBar) findViewById(R.id.news_content_progressBar);
		mWebView = (ObservableWebView) findViewById(R.id.news_content_webview);
		mViewPager = (ViewPager) findViewById(R.id.news_content_viewpager);
		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mCommentImageView = (ImageView) findViewById(R.id.news_content_buttom_comment);
		mShareImageView = (ImageView) findViewById(R.id.news_content_buttom_share);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);
		mCancelButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_cancel);

		mDatabaseHelper = new DatabaseHelper(this);
		// The submit background switches between the active and inactive drawables on whether the
		// text is empty; whitespace-only text still looks active, but the submit click ignores it.
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (mEditText!= null && mEditText.getText().toString().length()>0) {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_xml));
				}else {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_submit_not_input));
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mCommentImageView.setOnClickListener(this);
		mFavouriteImageView.setOnClickListener(this);
		mShareImageView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);

		mWebView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// GB2312 is the decoding used for pages that do not declare their own charset.
		webSettings.setDefaultTextEncodingName("GB2312");

		// Without a news id, neither the count request nor the page load happens.
		if (mNewsId != null) {
			setTitle("");
			getNewsCommentNum();
			Log.e("mUrlString", mUrlString + "");
			mWebView.loadUrl(mUrlString);
		}

		Log.i(TAG, mUrlString);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// The client gets the progress bar and mHandler, so it can post messages that mHandler
		// handles.
		mWebView.setWebViewClient(new MyWebViewClient(this, mProgressBar,mHandler));

		setFontSize();

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activity.setProgress uses a 0–10000 scale, hence progress times 100; the bar
				// below takes the raw 0–100 value.
				NewsContentActivity.this.setProgress(progress * 100);
				// The page is complete only at 100, so the font script is run again here; the
				// earlier call in initView may run before 'contid' exists. The font buttons show
				// over the loaded page.
				if (progress == 100) {
					setFontSize();
					if (!mFontChangePop.isShowing()) {
						mFontChangePop.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
					}
				}
				mProgressBar.setProgress(progress);
			}
		});
	}

	/**
	 * Keeps the shared index in 0–4 and uses it to pick a class suffix from Constant.FONT_SIZE, so
	 * the element 'contid' gets class "news" plus that entry and 60px top and bottom margins. The
	 * preference is saved even when mWebView is null.
	 */
	private void setFontSize() {
		if (mWebView != null) {
			if (Constant.NEWS_CONTENT_FONT_SIZE > 4) {
				Constant.NEWS_CONTENT_FONT_SIZE = 4;
			}
			if (Constant.NEWS_CONTENT_FONT_SIZE < 0) {
				Constant.NEWS_CONTENT_FONT_SIZE = 0;
			}
			mWebView.loadUrl("javascript:document.getElementById('contid').style.marginTop = '60px';document.getElementById('contid').style.marginBottom = '60px';"
					+ "document.getElementById('contid').className='news"
					+ Constant.FONT_SIZE[Constant.NEWS_CONTENT_FONT_SIZE] + "'");
		}
		SharedPreferences sp = StaticMethod.getSharedPreferences(this);
		sp.edit().putInt("newsContentFontSize", Constant.NEWS_CONTENT_FONT_SIZE).commit();
	}

	/**
	 * Created on the main thread, so messages from the count thread are handled where views can be
	 * changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_NEWS_COMMENT:
				// An empty reply leaves the button unchanged; a reply that does not parse is only
				// printed.
				if (!mBackCommentNums.equals("")) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(mBackCommentNums);
						if ((jsonObj.getString("errorCode")).equals("0")) {
							// "str" holds the count as text: "0" clears the label and shows the
							// no-comment background, while e.g. "12" shows "12评论".
							if (jsonObj.getString("str").equals("0")) {
								setRightBtn("");
								// 没有评论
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
			case 2:
				StaticMethod.showToast(NewsContentActivity.this,"下载成功");
				break;
			case 3:
				StaticMethod.showToast(NewsContentActivity.this,"下载失败");
				break;
			case 4:
				StaticMethod.showToast(NewsContentActivity.this,"文件已存在");
				break;
			}
		}
	};

	/**
	 * Each call starts a new thread and overwrites the shared reply field. It is called from
	 * initView, from onActivityResult on RESULT_OK, and after a successful submit.
	 */
	private void getNewsCommentNum() {
		new Thread() {
			public void run() {
				String urlString = GET_NEWS_COMMENT_URL + mNewsId;
				LogUtill.i("getNewsCommentNum urlString:" + urlString);
				mBackCommentNums = HttpConnUtil.getHttpContent(urlString);
				LogUtill.i("getNewsCommentNum mBackCommentNums:"+mBackCommentNums);
				Message message = new Message();
				message.what = GET_NEWS_COMMENT;
				mHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 控制软键盘的显示
	 * */
	private void controlEditText() {
		// Closing clears focus, moves focus to the view pager and hides the keyboard; opening
		// focuses the input and shows it. Callers set the submit layout's visibility themselves.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEditTextShow) {
			mEditText.clearFocus();

			mViewPager.requestFocus();
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEditText.requestFocus();
			imm.showSoftInput(mEditText, 0);
			isEditTextShow = true;
		}
	}

	private void buttonBackEvent() {
		// The open-input check only runs when a network connection is reported, so offline the
		// back press goes straight to page history.
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			if (isEditTextShow) {
				mButtomSubmitLayout.setVisibility(View.GONE);
				controlEditText();
				return;
			}
		}

		if (mWebView == null) {
			finish();
		} else {
			// Steps back through the WebView's own history first; only with no history left is the
			// cache cleared and the activity closed.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				mWebView.clearCache(true);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is always consumed and handled like the title back button.
		case KeyEvent.KEYCODE_BACK:
			buttonBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.news_content_buttom_comment://评论按钮
			// A userId of 0 means not logged in, so login opens instead of the input.
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			mButtomSubmitLayout.setVisibility(View.VISIBLE);
			controlEditText();
			break;
		case R.id.news_content_buttom_favourite:
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才能收藏");
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			// Deleting runs on the main thread, but inserting runs on a new thread while the icon
			// and flag change at once. setResult(RESULT_OK) is set both ways so the caller can see
			// favourites changed.
			if (mIsStored) {
				mIsStored = false;
				setResult(RESULT_OK);
				SQLiteDatabase sql = mDatabaseHelper.getWritableDatabase();
				sql.execSQL("DELETE FROM news_context_sztv WHERE favorite=1 AND news_id=? and userId = " + Constant.userId, new Object[] { mNewsId });
				if (sql.isOpen()) {
					sql.close();
				}
				StaticMethod.showToastShort(this, "已经取消收藏");
				mFavouriteImageView.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
			} else {
				mIsStored = true;
				setResult(RESULT_OK);
				new Thread() {
					@Override
					public void run() {
						SQLiteDatabase sql = mDatabaseHelper.getWritableDatabase();
						sql.execSQL("INSERT INTO news_context_sztv(news_id,news_title,news_url,news_img,news_createtime,favorite,userId) VALUES(?,?,?,?,?,1," + Constant.userId + ")",
								new Object[] { mNewsId, mNewsTitleString, mUrlString, mImageSrc, mCreatetime });
						System.out.println(mNewsTitleString);
						if (sql.isOpen()) {
							sql.close();
						}
					}
				}.start();
				StaticMethod.showToastShort(this, "收藏成功");
				mFavouriteImageView.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
			}
			break;
		case R.id.news_content_buttom_submit_layout_submit:
			// Whitespace-only text is ignored and the input stays open.
			if (!mEditText.getText().toString().trim().equals("")) {
				controlEditText();
				mButtomSubmitLayout.setVisibility(View.GONE);
				new SubmitAsyncTask().execute();
			}
			break;
		case R.id.news_content_buttom_submit_layout_cancel:
			controlEditText();
			mButtomSubmitLayout.setVisibility(View.GONE);
			break;
		case R.id.news_content_buttom_share:
			// The bracketed title is the share title, and the share text is that title followed by
			// the article address, with mImageSrc as the image.
			UMShareUtil.getInstance().share("《" + mNewsTitleString+"》 ",this, mUrlString , "《" + mNewsTitleString+"》 "+mUrlString ,mImageSrc);
			break;
		}
	}
	
	

	/** 生成流水号 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any RESULT_OK, whatever the request, triggers a fresh count fetch before the share
		// callback is checked.
		if(RESULT_OK == resultCode){
			getNewsCommentNum();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		/** SSO授权回调 */
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService().getConfig().getSsoHandler(requestCode) ;
		// Only request codes that the share service knows get an SSO handler; others return null
		// and are skipped.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 提交新闻评论
	 */
	class SubmitAsyncTask extends AsyncTask<String, Integer, NetworkFeedback> {
		Dialog dialog;
		String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(NewsContentActivity.this, "","提交评论中，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected NetworkFeedback doInBackground(String... params) {
			NetworkFeedback result = NetworkFeedback.SUCCESS;

			// The one-argument URLEncoder.encode uses the platform default charset for the comment
			// text.
			String encoderUrl = SUBMIT_URL + mNewsId + "&userId=" + Constant.userId + "&comment=" + URLEncoder.encode(mEditText.getText().toString());
			// Login type 1 also sends an encoded username.
			if (1 == Constant.loginType) {
				encoderUrl += "&username=";
				encoderUrl += URLEncoder.encode(Constant.sinaUserName);
			}
			String response = HttpConnUtil.getHttpContent(encoderUrl);
			Log.i(TAG, encoderUrl);
			Log.i(TAG, response);
			// An empty reply is treated as a network failure, not a data error.
			if ("".equals(response)) {
				result = NetworkFeedback.NETWORK_FAILED;
				return result;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					String errorCode = obj.getString("errorCode");
					// Any errorCode other than "0" becomes DATA_ERROR, and the server's
					// errorMessage is shown. A reply that does not parse is a data error too.
					if ("0".equals(errorCode)) {
					} else {
						errorMessage = obj.getString("errorMessage");
						result = NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = NetworkFeedback.DATA_ERROR.getValue();
					result = NetworkFeedback.DATA_ERROR;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetworkFeedback result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The input is cleared on every outcome, so a failed comment has to be typed again.
			mEditText.setText("");
			if (result == NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(NewsContentActivity.this, result.getValue());
			} else if (result == NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(NewsContentActivity.this, errorMessage);
			} else {
				// Only a success refreshes the title's comment count.
				getNewsCommentNum();
								
				StaticMethod.showToastShort(NewsContentActivity.this, "评论发表成功!");
				
			}
		}
	}
	
	/**
	 * Fetched from the factory with a fixed descriptor and SOCIAL request type; the share click in
	 * onClick goes through UMShareUtil instead.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
}
