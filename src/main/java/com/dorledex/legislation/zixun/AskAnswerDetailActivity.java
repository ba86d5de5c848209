/*
 * First step of asking a question: collects a title and a description, then either submits them
 * directly or forwards them to the category step, depending on the page origin extra. From the
 * FROM_SIFA origin, the top-right button reads "提交" and calls submitTask. From any other origin,
 * it reads "下一步" and starts AskAnswerActivity with both texts, finishing this screen so that Back
 * skips it.
 */
package com.dorledex.legislation.zixun;

import android.content.Intent;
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

/**
 * 咨询类的我要提问中的提问第一步
 */
public class AskAnswerDetailActivity extends BaseActivity {

	private EditText title;// 提问标题
	private EditText detail;// 提问问题详细描述
	private BaseModel model;
	private int fromId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.exam_wantqus);
		setTitle("我要提问");
		// Defaults to FROM_ZX when no origin is given, which leads to the two-step flow.
		fromId = getIntent().getIntExtra("QuestListActivity.BUDLE_FROM_PAGE", QuestListActivity.FROM_ZX);
		if (fromId == QuestListActivity.FROM_SIFA) {
			setRightBtn("提交");
			setRightClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both fields must hold text other than whitespace before anything is sent.
					if (!TextUtils.isEmpty(title.getText().toString().trim()) && !TextUtils.isEmpty(detail.getText().toString().trim())) {
						submitTask();
					} else {
						DialogHelper.showToast(AskAnswerDetailActivity.this,
								"请填写详细后提交");
					}
				}
			});
		} else {
			setRightBtn("下一步");
			setRightClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(title.getText().toString().trim()) && !TextUtils.isEmpty(detail.getText().toString().trim())) {
						Intent intent = new Intent(AskAnswerDetailActivity.this, AskAnswerActivity.class);
						// Here the texts are passed untrimmed, unlike the direct submit path,
						// which trims them.
						intent.putExtra(AskAnswerActivity.BUNDLE_TITLE,title.getText().toString());
						intent.putExtra(AskAnswerActivity.BUNDLE_DETAIL,detail.getText().toString());
						startActivity(intent);
						finish();
					} else {
						DialogHelper.showToast(AskAnswerDetailActivity.this,
								"请填写详细后提交");
					}
				}
			});
		}
		// These lookups come after the listeners are set. That works because the fields are read
		// only when the button is clicked.
		title = (EditText) findViewById(R.id.wantqus_title);
		detail = (EditText) findViewById(R.id.wantqus_content);
		
	}

	/**
	 * 提交问题请求
	 */
	private void submitTask() {

		BaseTask task = new BaseTask("提交问题中，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				// Sends 0 with an empty category, while AskAnswerActivity sends 1 with the chosen
				// category.
				model = RestService.submitQuest(0, "", title.getText()
						.toString().trim(), detail.getText().toString().trim());

				return null;
			}

			@Override
			public void onStateError(String resString) {
			}

		};

		task.execute(new Runnable() {

			@Override
			public void run() {
				if (model.getErrorCode().equals("0")) {
					DialogHelper.showToast(AskAnswerDetailActivity.this, "提交成功");
					finish();
				} else {
					DialogHelper.showToast(AskAnswerDetailActivity.this, "提交失败");
				}
			}
		});
	}
}
