/*
 * Collects a question title and body and submits them with the category id received in the intent.
 * The right-hand button first checks that both fields hold non-blank text, then calls submitTask.
 * submitTask posts through RestService and closes the screen when the reply's error code is "0".
 */
package com.dorledex.legislation.zixun;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.zixun.http.RestService;

public class HdAskAnswerDetailActivity extends BaseActivity {

	private BaseModel model;
	private int fromId;
	private String mTagid;
	private EditText title;
	private EditText detail;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setInitSecondLayout(R.layout.exam_wantqus);
		setTitle("我要提问");

		mTagid = getIntent().getStringExtra(BUNDLE_KEY);
		// The key string equals HdQuestListActivity.BUDLE_FROM_PAGE, so either class's constant
		// reads the same extra. FROM_ZX is used when it is absent.
		fromId = getIntent().getIntExtra(QuestListActivity.BUDLE_FROM_PAGE,
				QuestListActivity.FROM_ZX);

		setRightBtn("提交");
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Trimming means input of only spaces counts as empty and is rejected with a toast
				// instead of being submitted.
				if (TextUtils.isEmpty(title.getText().toString().trim())
						|| TextUtils.isEmpty(detail.getText().toString().trim())) {
					DialogHelper.showToast(HdAskAnswerDetailActivity.this, "请填写详细后提交");
					return;
				}
				submitTask();
			}
		});

		// The listener above reads these fields only when tapped, so looking them up after
		// registering it still works.
		title = (EditText) findViewById(R.id.wantqus_title);
		detail = (EditText) findViewById(R.id.wantqus_content);

	}

	private void submitTask() {
		BaseTask task = new BaseTask("提交问题中，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				// Text is sent as typed, untrimmed; the trim above only decides whether to submit
				// at all.
				model = RestService.submitQuest(1, mTagid + "", title.getText().toString(), detail
						.getText().toString());

				return null;
			}

			@Override
			public void onStateError(final String resString) {
			}
		};

		task.execute(new Runnable() {
			@Override
			public void run() {
				// Only error code "0" closes the screen; on any other code the typed text stays so
				// the user can retry.
				if (model.getErrorCode().equals("0")) {
					DialogHelper.showToast(HdAskAnswerDetailActivity.this, "提交成功");
					finish();
				} else {
					DialogHelper.showToast(HdAskAnswerDetailActivity.this, "提交失败");
				}
			}
		});
	}

	/**
	 * HdAskAnswerActivity puts the chosen category id under this key.
	 */
	public static final String BUNDLE_KEY = "HdAskAnswerDetailActivity.BUNDLE_KEY";

}
