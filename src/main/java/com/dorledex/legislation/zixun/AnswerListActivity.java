/*
 * Shows one consultation question together with either its single answer or, for an unanswered
 * question, a reply box. onCreate reads the question fields from the launching intent. By the type
 * extra, it either shows the reply icon (type "0" with user type "1") or fetches the reply list
 * through getReply. The reply icon opens the comment layout. Its submit button runs submitTask,
 * and its cancel button or the Back key hides it again. Each network call runs in a BaseTask whose
 * getData stores the result in a field, and the Runnable passed to execute reads that field to
 * update the screen.
 */
package com.dorledex.legislation.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.legalservice.activity.LegalServiceDetailActivity;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.zixun.http.RestService;
import com.dorledex.legislation.zixun.model.ReplayModel;

/**
 * 咨询类的已回复和待回复详情
 */
public class AnswerListActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, detail, user_name;

	/**
	 * These are filled from intent extras in onCreate. type picks the pending ("0") or answered
	 * view, and user_type "1" is the only value that shows the reply icon on a pending question.
	 */
	private String type, id, user_type, time, userName, titleT, detailT, fromUid;
	private TextView mAnswerName;
	private TextView mAnswerDetail;
	private TextView mAnswerTime;
	private TextView mTime;
	private LinearLayout mReplyLayout;
	/**
	 * Holds the reply list fetched by getReply. A click on the answer name reads the organization
	 * of its first entry, so that click relies on this list having been loaded.
	 */
	private BaseDataModel<ReplayModel> mReplyModel;
	private TextView mCancleTextView;
	private EditText mReplayText;
	/**
	 * Page origin read from the intent. It is passed to both reply requests and decides whether
	 * the answer name opens a lawyer detail screen.
	 */
	private int fromId;
	private BaseModel model;// 回复
	private ImageView mReplayImageView;
	private RelativeLayout mCommentLayout;
	private BaseDataModel<LegalServiceModel> mLsDetail;// 法律服务详情

	/**
	 * Extra keys the caller fills. The type value, and on a pending question the user type value,
	 * are compared with equals directly, so a launch needs them present.
	 */
	public static final String BUDLE_TYPE_KEY = "AnswerListActivity.BUDLE_TYPE_KEY";
	public static final String BUDLE_ID_KEY = "AnswerListActivity.BUDLE_ID_KEY";
	public static final String BUDLE_USER_TYPE_KEY = "AnswerListActivity.BUDLE_USER_TYPE_KEY";
	public static final String BUDLE_TIME_KEY = "AnswerListActivity.BUDLE_time_KEY";
	public static final String BUDLE_USER_NAME_KEY = "AnswerListActivity.BUDLE_USERNAME_KEY";
	public static final String BUDLE_TITLE_KEY = "AnswerListActivity.BUDLE_TITLE_KEY";
	public static final String BUDLE_DETAIL_KEY = "AnswerListActivity.BUDLE_DETAIL_KEY";
	public static final String BUDLE_FROMUID_KEY = "AnswerListActivity.BUDLE_FROMUID_KEY";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.fawen_quest_detail_layout);
		// Falls back to FROM_ZX when the launcher supplies no origin extra.
		fromId = getIntent().getIntExtra("QuestListActivity.BUDLE_FROM_PAGE", QuestListActivity.FROM_ZX);
		type = getIntent().getStringExtra(BUDLE_TYPE_KEY);
		id = getIntent().getStringExtra(BUDLE_ID_KEY);
		user_type = getIntent().getStringExtra(BUDLE_USER_TYPE_KEY);
		time = getIntent().getStringExtra(BUDLE_TIME_KEY);
		userName = getIntent().getStringExtra(BUDLE_USER_NAME_KEY);
		titleT = getIntent().getStringExtra(BUDLE_TITLE_KEY);
		detailT = getIntent().getStringExtra(BUDLE_DETAIL_KEY);
		fromUid = getIntent().getStringExtra(BUDLE_FROMUID_KEY);
		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.detail);
		user_name = (TextView) findViewById(R.id.user_name);
		mReplayImageView = (ImageView) findViewById(R.id.replay1);
		mReplayImageView.setOnClickListener(this);
		mCancleTextView = (TextView) findViewById(R.id.news_content_buttom_submit_layout_cancel);
		mCancleTextView.setOnClickListener(this);
		findViewById(R.id.news_content_buttom_submit_layout_submit).setOnClickListener(this);
		mReplayText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mReplyLayout = (LinearLayout) findViewById(R.id.reply_layout);
		mAnswerName = (TextView) findViewById(R.id.answer_name);
		mAnswerDetail = (TextView) findViewById(R.id.answer_detail);
		mAnswerTime = (TextView) findViewById(R.id.answer_time);
		mTime = (TextView) findViewById(R.id.time);
		mAnswerName.setOnClickListener(this);
		mCommentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		user_name.setText(userName);
		title.setText(titleT);
		detail.setText(detailT);
		mTime.setText(time);
		// Type "0" is a question awaiting reply, and only there may the reply icon appear, and
		// only for user type "1". Any other type is treated as answered and loads the reply list.
		if (type.equals("0")) {
			setTitle("待回复");
			if (user_type.equals("1")) {
				mReplayImageView.setVisibility(View.VISIBLE);
			} else {
				mReplayImageView.setVisibility(View.GONE);
			}
		} else {
			setTitle("已回复");
			mReplayImageView.setVisibility(View.GONE);
			getReply();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.replay1:
			mCommentLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.answer_name:
			// Only questions from the consultation origin link the answerer's name to a lawyer
			// detail lookup. The first reply's organization value is used as the id for that
			// lookup.
			if(fromId==QuestListActivity.FROM_ZX){
				gotoLsDetail(mReplyModel.getData().getList().get(0).getOrganization());
			}
			break;
		case R.id.news_content_buttom_submit_layout_cancel:
			mCommentLayout.setVisibility(View.GONE);
			break;
		case R.id.news_content_buttom_submit_layout_submit:
			submitTask();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// While the reply box is shown, Back hides it and returns false without passing the key
		// on, so the activity stays open. Otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCommentLayout.isShown()) {
			mCommentLayout.setVisibility(View.GONE);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	/**
	 * 提交答复
	 */
	private void submitTask() {
		
		// The text is trimmed before the check, so a reply of only whitespace is rejected before
		// any request is made.
		if(TextUtils.isEmpty(mReplayText.getText().toString().trim())){
			DialogHelper.showToast(this, "回复内容不能为空");
		}else{
			BaseTask task = new BaseTask("回复中，请稍后...", this) {

				@Override
				public String getData() throws Exception {
					// Sends the page origin, the question id, the trimmed reply text and the
					// fromUid extra.
					model = RestService.replayQuest(fromId,id, mReplayText.getText().toString().trim(),fromUid);

					return null;
				}

				@Override
				public void onStateError(String resString) {
				}

			};

			task.execute(new Runnable() {

				@Override
				public void run() {
					// Error code "0" counts as success and closes the screen. A null result or any
					// other code shows a failure toast and leaves the typed text in place for
					// another try.
					if (null != model &&model.getErrorCode().equals("0")) {
						DialogHelper.showToast(AnswerListActivity.this, "回复成功");
						finish();
					} else {
						DialogHelper.showToast(AnswerListActivity.this, "回复失败");
					}
				}
			});
		}
	}
	
	/**
	 * 获取回复列表
	 */
	private void getReply() {
		
		BaseTask task = new BaseTask("获取回复列表，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				mReplyModel = RestService.getReply(fromId,id);

				return null;
			}

			@Override
			public void onStateError(String resString) {
			}

		};

		task.execute(new Runnable() {

			@Override
			public void run() {
				if (null != mReplyModel &&  null != mReplyModel.getData()&& null!=mReplyModel.getData().getList()) {
					// Only a list of exactly one reply is displayed. An empty list or a list with
					// several entries hides the reply block; for example, two replies leave the
					// layout GONE.
					if(mReplyModel.getData().getList().size()==1){
						mAnswerName.setText(mReplyModel.getData().getList().get(0).getUname());
						mAnswerDetail.setText(mReplyModel.getData().getList().get(0).getContent());
						mAnswerTime.setText(mReplyModel.getData().getList().get(0).getDateline());
						mReplayImageView.setVisibility(View.GONE);
						mReplyLayout.setVisibility(View.VISIBLE);
					}else{
						mReplyLayout.setVisibility(View.GONE);
					}
				} else {
					mReplyLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
    /**
     * 获取律师详情
     */
    private void gotoLsDetail(final String id) {
        BaseTask task = new BaseTask("获取律师详情，请稍后...", this) {

            @Override
            public String getData() throws Exception {
                mLsDetail = RestService.getLsDetail(id);
                return null;

            }

            @Override
            public void onStateError(String resString) {
            }
        };
        task.execute(new Runnable() {

            @Override
            public void run() {
                // Opens LegalServiceDetailActivity only when the lookup returned data, passing
                // that data as the serializable "data" extra. Otherwise nothing happens.
                if (null != mLsDetail && null != mLsDetail.getData()) {
                    Intent intent = new Intent(AnswerListActivity.this, LegalServiceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mLsDetail.getData());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }
}
