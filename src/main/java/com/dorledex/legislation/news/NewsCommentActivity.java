/*
 * Shows a paged list of comments on one news item and lets the user publish a comment or reply to
 * a chosen floor. The item id, title and news type come from the launching Intent. initCommentList
 * runs a CommentListTask that loads the page in pageNumber into mNewsCommentModel; its first
 * Runnable appends that page to mCommentList, which the adapter shows. Scrolling to the end loads
 * the next page until the model reports isend 1. A message from the adapter switches the input bar
 * to reply mode; SubmitAsyncTask sends the comment as URL query parameters and, on success,
 * returns to publish mode and reloads from page one.
 */
package com.dorledex.legislation.news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.news.adapter.CommentSectionAdapter;
import com.dorledex.legislation.news.model.NewsCommentModel;
import com.dorledex.legislation.news.service.NewsRestService;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.StaticMethod;

import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONObject;

public class NewsCommentActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private static final String TAG = "NewsCommentActivity";

	public static final String BUNDLE_KEY = "NewsCommentActivity_BUNDLE_KEY";

	/**
	 * The mode is kept in mCommentType and compared with equals; only reply mode adds the
	 * relatedOrder parameter.
	 */
	private static final String COMMENT_PUBLISH = "1";

	private static final String COMMENT_REPLY = "2";

	/**
	 * Set by onScroll when the last row, footer views included, is on screen; read when scrolling
	 * stops or flings.
	 */
	private boolean isRefreshFoot;

	private static final int MSG_NEWS_SUBMITTED = 1;

	private static final int MSG_NEWS_REPLY = 2;

	/**
	 * Sent as the type parameter for both listing and submitting; NEWS_TYPE_NORMAL is used when
	 * the Intent has no newsType extra.
	 */
	public static final int NEWS_TYPE_NORMAL = 1;

	public static final int NEWS_TYPE_IMG = 5;

	public static final int NEWS_TYPE_VIDEO = 6;

	/**
	 * Ends with "type=", so the news type number is appended straight after it.
	 */
	private static final String SUBMIT_URL = Constant.URL
			+ "?method=SaveComent&type=";

	private String mCommentType = COMMENT_PUBLISH;

	private int mNewsType = NEWS_TYPE_NORMAL;

	private ImageView mSafaView;

	private TextView mCommentTitle;

	private LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem> mCommentList;

	private CommentSectionAdapter mCommentSectionAdapter;

	private ListView mPulltoListView;

	private String mId;

	private View mFootView;

	private View mTransparentBottomView;

	private Context mContext;

	private String mTitle;

	/**
	 * Floor taken from the adapter's message; used only in reply mode.
	 */
	private String mFloor;

	private NewsCommentModel mNewsCommentModel;

	private CommentListTask mCommentListTask;

	/**
	 * One-based page to request next; getData increments it after each fetch and reloadCommentList
	 * sets it back to 1.
	 */
	private int pageNumber = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setInitSecondLayout(R.layout.news_comment_activity);

		Intent intent = getIntent();
		mId = intent.getStringExtra("newsId");
		mTitle = intent.getStringExtra("title");
		mNewsType = intent.getIntExtra("newsType", NEWS_TYPE_NORMAL);

		findViews();
		initTopBar();
		// Top-bar back closes an open input bar first, and finishes the activity only when no bar
		// is open.
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isEditTextShow) {
					hideCommentBar();
					isEditTextShow = false;
					mSubmitBar.setVisibility(View.GONE);
				} else
					finish();
			}
		});
		// The adapter holds this same list, so later changes need notifyDataSetChanged to appear.
		mCommentList = new LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem>();
		/* 实例化适配器 */
		mCommentSectionAdapter = new CommentSectionAdapter(mContext,
				mCommentList, handler);
		mPulltoListView.setAdapter(mCommentSectionAdapter);

		/* 初始化评论列表 */
		initCommentList();

		// 滚动到底部时加载下一页
		mPulltoListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Runs for both the idle and fling states, so a fling that reaches the end can
				// also load the next page.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// A page still loading is left to finish: the tasks share the page number and the model.
					if (isRefreshFoot && AsyncTaskUtil.isAsyncTaskFinished(mCommentListTask)
							&& mNewsCommentModel != null
							&& mNewsCommentModel.getData() != null
							&& mNewsCommentModel.getData().getIsend() == 0)
						initCommentList();// 刷新
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 5, visible 6, total 11 gives 5 + 6 == 11, so the end is
				// reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		mPulltoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});

		// Clears the input text and hides the keyboard so the screen opens with the list focused.
		hideCommentBar();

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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 from the adapter carries a floor under BUNDLE_KEY; it opens the bar in
			// reply mode for that floor.
			case 0:
				Bundle bundle = msg.getData();
				showCommentBar();
				mFloor = bundle.getString(BUNDLE_KEY);
				mCommentType = COMMENT_REPLY;
				mSubmitBar.setVisibility(View.VISIBLE);
				isEditTextShow = true;
				break;

			}
		}
	};

	private EditText mEdit;
	private TextView mSubmit;
	private TextView mCancel;
	private RelativeLayout mSubmitBar;

	/**
	 * 初始化
	 */
	private void findViews() {
		mPulltoListView = (ListView) findViewById(R.id.news_comment_headlistvieww);

		// Two footers are added in order: the load-more view, then a transparent spacer at the
		// very bottom.
		mFootView = LayoutInflater.from(NewsCommentActivity.this).inflate(
				R.layout.news_comment_more_layout, null);
		/* 给ListView添加底部 */
		mPulltoListView.addFooterView(mFootView); // 底部
		mTransparentBottomView = LayoutInflater.from(this).inflate(
				R.layout.transparent_bottom_layout, null);
		mPulltoListView.addFooterView(mTransparentBottomView);

		mEdit = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mSubmit = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);
		mSubmit.setOnClickListener(this);
		mCancel = (TextView) findViewById(R.id.news_content_buttom_submit_layout_cancel);
		mCancel.setOnClickListener(this);
		mSubmitBar = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mCommentTitle = (TextView) findViewById(R.id.news_comment_title);
		mSafaView = (ImageView) findViewById(R.id.news_comment_safa);

		findViewById(R.id.news_content_buttom_comment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mSubmitBar.setVisibility(View.VISIBLE);
						showCommentBar();
						isEditTextShow = true;
					}
				});

		mEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable edt) {
				// The submit background shows whether the untrimmed text is empty, so spaces alone
				// give the active look even though submit ignores them.
				if (mEdit != null && mEdit.getText().toString().length() > 0) {
					mSubmit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.news_content_buttom_submit_layout_submit_xml));
				} else {
					mSubmit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.comment_submit_not_input));
				}
			}
		});
	}

	private void initTopBar() {
		// Four leading spaces pad the title text.
		mCommentTitle.setText("    " + mTitle);
	}

	private boolean isEditTextShow = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		// Hardware back hides an open submit bar instead of leaving; the key is consumed either
		// way.
		case KeyEvent.KEYCODE_BACK:
			if (isEditTextShow) {
				mSubmitBar.setVisibility(View.GONE);
				isEditTextShow = false;
			} else
				finish();
			return true;
		default:
			return super.onKeyDown(keyCode, msg);
		}
	}

	/**
	 * Nulling the model lets getData fetch again instead of returning early after a last page.
	 * Both footers are removed and re-added in the same order because the load-more footer may
	 * have been removed at the last page.
	 */
	private void reloadCommentList() {
		pageNumber = 1;
		mCommentList.clear();
		mNewsCommentModel = null;
		mPulltoListView.removeFooterView(mFootView);
		mPulltoListView.addFooterView(mFootView);
		mPulltoListView.removeFooterView(mTransparentBottomView);
		mPulltoListView.addFooterView(mTransparentBottomView);
		initCommentList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.news_content_buttom_submit_layout_cancel:
			hideCommentBar();
			isEditTextShow = false;
			mSubmitBar.setVisibility(View.GONE);
			mCommentType = COMMENT_PUBLISH;
			break;
		case R.id.news_content_buttom_submit_layout_submit:
			// A userId of 0 counts as not logged in. The user is sent to LoginActivity and the bar
			// stays open with its text.
			if (Constant.userId == 0) {
				StaticMethod
						.showToast(NewsCommentActivity.this, "登录后才可以发表评论");
				startActivity(new Intent(NewsCommentActivity.this,
						LoginActivity.class));
				break;
			}
			String comment = mEdit.getText().toString().trim();
			if (comment != null && !comment.equals("")) {
				// The limit applies to the trimmed text; for example, 496 characters are refused
				// and the bar stays open for editing.
				if (comment.length() > 495) {
					StaticMethod.showToastShort(NewsCommentActivity.this,
							"输入内容不能超过500字");
					break;
				}
				// The text was already copied into comment, so clearing the field below does not
				// change what is sent. mCommentType stays unchanged until the task succeeds.
				new SubmitAsyncTask().execute(comment);
				hideCommentBar();
				isEditTextShow = false;
				mSubmitBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	private void showCommentBar() {
		mEdit.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard here, since the bar is being opened and the field has just
		// taken focus.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void hideCommentBar() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEdit.clearFocus();
		mEdit.setText("");
		// Moving focus to the list takes it off the edit field before the keyboard is hidden.
		mPulltoListView.requestFocus();
		if (imm != null)
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touching the list closes the bar and returns to publish mode; returning true consumes
		// every event.
		if (view.getId() == R.id.news_comment_headlistvieww) {
			hideCommentBar();
			isEditTextShow = false;
			mSubmitBar.setVisibility(View.GONE);
			mCommentType = COMMENT_PUBLISH;
		}
		return true;
	}
	
	/** 初始化评论列表 */
	private void initCommentList() {

		// A new task is made on each call and kept in the field so the scroll listener can check
		// whether it has finished.
		mCommentListTask = new CommentListTask(NewsCommentActivity.this);
		mCommentListTask.execute(new Runnable() {
			@Override
			public void run() {
				// The first Runnable handles loaded data and the second shows a load error.
				if (mNewsCommentModel != null
						&& mNewsCommentModel.getData() != null
						&& mNewsCommentModel.getData().getList() != null) {
					if (pageNumber == 1)
						mCommentList.clear();
					mCommentList.addAll(mNewsCommentModel.getData().getList());
					mCommentSectionAdapter.notifyDataSetChanged();
					// At the last page the load-more footer is removed so no further loading is
					// offered.
					if (mNewsCommentModel.getData().getIsend() == 1) {
						if (mFootView != null) {
							mPulltoListView.removeFooterView(mFootView);
						}
					}
					// The empty-list view is shown only when no comments have been loaded.
					if (mCommentList.size() == 0) {
						mSafaView.setVisibility(View.VISIBLE);
					} else
						mSafaView.setVisibility(View.GONE);
				} else
					DialogHelper.showToast(NewsCommentActivity.this, "数据加载完成");
			}
		}, new Runnable() {
			@Override
			public void run() {
				DialogHelper
						.showToast(NewsCommentActivity.this, "加载错误,请重试...");
			}
		});

	}

	class CommentListTask extends BaseTask {

		public CommentListTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			// 1.首先进行网络数据的获取
			if (mNewsCommentModel != null
					&& mNewsCommentModel.getData().getIsend() == 1) {
				return "";
			} else {
				// pageNumber is incremented only after the call returns, so a call that throws
				// leaves the same page to retry.
				mNewsCommentModel = NewsRestService.getCommentList(mId,
						mNewsType + "", pageNumber, "10");
				pageNumber++;// 页数加一
			}

			return null;
		}

		@Override
		public void onStateError(String errorString) {
		}
	}

	class SubmitAsyncTask extends
			AsyncTask<String, Integer, Constant.NetworkFeedback> {

		AlertDialog dialog;
		String errorCode;
		String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user cannot act until onPostExecute dismisses it.
			dialog = ProgressDialog.show(NewsCommentActivity.this, "",
					"正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Constant.NetworkFeedback doInBackground(String... params) {
			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;

			// Each value is appended raw except the comment and username, which are URL-encoded
			// because they are user text.
			String url = SUBMIT_URL + mNewsType;
			url += "&relateId=" + mId;
			url += "&userId=" + Constant.userId;
			url += "&comment="
					+ URLEncoder.encode(params[0]);
			url += "&appVersion=" + Constant.appVersion;
			// A loginType of 1 also sends the user name.
			if(1 == Constant.loginType){
				url += "&username=";
				url += URLEncoder.encode(Constant.sinaUserName);
			}

			if (COMMENT_REPLY.equals(mCommentType)) {
				url += "&relatedOrder=" + mFloor;
			}

			Log.i(TAG, url);

			String strResult = HttpConnUtil.getHttpContent(url);
			Log.e(TAG, strResult);

			// An empty response counts as a network failure. Otherwise errorCode "0" means
			// success, any other code shows the server's errorMessage, and a parse failure shows
			// DATA_ERROR's own text.
			if ("".equals(strResult)) {
				result = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				try {
					JSONObject jsonObj = new JSONObject(strResult);
					errorCode = jsonObj.getString("errorCode");
					if (!"0".equals(errorCode)) {
						errorMessage = jsonObj.getString("errorMessage");
						result = Constant.NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = Constant.NetworkFeedback.DATA_ERROR.getValue();
					result = Constant.NetworkFeedback.DATA_ERROR;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Constant.NetworkFeedback result) {
			super.onPostExecute(result);
			dialog.dismiss();

			if (result == Constant.NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(NewsCommentActivity.this,
						result.getValue());
			} else if (result == Constant.NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(NewsCommentActivity.this,
						errorMessage);
			} else {

				// RESULT_OK tells the launching activity that a comment was posted.
				setResult(RESULT_OK);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);

				// The toast wording depends on the mode, so mCommentType is reset to publish only
				// after it is chosen.
				if (COMMENT_PUBLISH.equals(mCommentType)) {
					StaticMethod.showToastShort(NewsCommentActivity.this, "评论发表成功!");
				} else {
					StaticMethod.showToastShort(NewsCommentActivity.this, "评论回复成功!");
				}
				mCommentType = COMMENT_PUBLISH;
				mEdit.setText("");
				// Reloads from page one so the new comment appears in the list.
				reloadCommentList();// 初始化列表
			}
		}
		
	}

}
