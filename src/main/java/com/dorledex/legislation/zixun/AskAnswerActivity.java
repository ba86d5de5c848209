/*
 * Second step of asking a question: takes the title and description from the first step's extras
 * and lets the user pick one of six category labels. Tapping a label records its category and
 * highlights it through changeTxColor. Submit is refused until a label is chosen; then submitTask
 * posts the question and closes the screen on success.
 */
package com.dorledex.legislation.zixun;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.zixun.http.RestService;

import java.util.ArrayList;

/**
 * 咨询里面的我要提问第二步
 */
public class AskAnswerActivity extends BaseActivity {

	public final static String BUNDLE_TITLE = "BUNDLE_TITLE";
	public final static String BUNDLE_DETAIL = "BUNDLE_DETAIL";

	private ArrayList<TextView> mTextList;
	private BaseModel model;
	private String title;// 第一步输入的问题标题
	private String content;// 第一步输入的问题描述
	/**
	 * Category number sent to the server is the label index plus one, so the six labels map to 1
	 * through 6, and 0 means nothing has been picked yet.
	 */
	private int mTagid = 0;// 选中的问题类型，0表示尚未选择

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.fawen_quest_layout);
		setTitle("我要提问");
		title = getIntent().getStringExtra(BUNDLE_TITLE);
		content = getIntent().getStringExtra(BUNDLE_DETAIL);
		mTextList = new ArrayList<TextView>();
		mTextList.add((TextView) findViewById(R.id.text1));
		mTextList.add((TextView) findViewById(R.id.text2));
		mTextList.add((TextView) findViewById(R.id.text3));
		mTextList.add((TextView) findViewById(R.id.text4));
		mTextList.add((TextView) findViewById(R.id.text5));
		mTextList.add((TextView) findViewById(R.id.text6));

		for (int i = 0; i < mTextList.size(); i++) {
			// Each label's tag holds its list index, which the click handler reads back both to
			// compute mTagid and to choose the highlighted label. For example, tapping text3 gives
			// tag 2 and mTagid 3.
			mTextList.get(i).setTag(i);
			mTextList.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mTagid=(Integer)v.getTag()+1;
					changeTxColor((Integer)v.getTag());
				}
			});
		}
		
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mTagid==0){
					DialogHelper.showToast(AskAnswerActivity.this, "请先选择问题类型");
				}else{
					submitTask();
				}
			}
		});
	}

	/**
	 * 根据用户选择的问题类型设置字体的颜色
	 */
	private void changeTxColor(int index) {
		// Recolors every label so that only the chosen index is yellow and the rest are black,
		// which clears any earlier pick.
		for (int i = 0; i < mTextList.size(); i++) {
			if (i==index) {
				mTextList.get(i).setTextColor(
						getResources().getColor(R.color.yellow_text));
			} else {
				mTextList.get(i).setTextColor(
						getResources().getColor(R.color.black));
			}
		}
	}
	
	/**
	 * 提交问题请求
	 */
	private void submitTask() {

		BaseTask task = new BaseTask("提交问题中，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				// Passes 1 and the category number as a string, whereas the direct path in
				// AskAnswerDetailActivity passes 0 and an empty category.
				model = RestService.submitQuest(1, mTagid+"", title,
						content);

				return null;
			}

			@Override
			public void onStateError(String resString) {
			}

		};

		task.execute(new Runnable() {

			@Override
			public void run() {
				// Error code "0" is success and closes this step. Any other code keeps the screen
				// open with a failure toast.
				if (model.getErrorCode().equals("0")) {
					DialogHelper.showToast(AskAnswerActivity.this, "提交成功");
					finish();
				} else {
					DialogHelper.showToast(AskAnswerActivity.this, "提交失败");
				}
			}
		});
	}
}
