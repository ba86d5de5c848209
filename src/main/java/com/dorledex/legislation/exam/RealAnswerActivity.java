/*
 * Shows the correct answer and its explanation for one question, both read as string extras from
 * the starting intent.
 */
package com.dorledex.legislation.exam;

import android.os.Bundle;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 模考详情中各题目的具体答案
 */
public class RealAnswerActivity extends BaseActivity {
	
	/**
	 * Callers must put the answer and the explanation under these two keys; other keys leave the
	 * fields empty.
	 */
	public static final String ANSWER_TAG = "QuestAnswerActivity.tag";

	public static final String ANSWER_INFO_TAG = "QuestAnswerActivity.info_tag";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.quest_answer_layout);
		setSecondLayout();
		setTitle("答案解析");
		TextView answerTextView = (TextView) findViewById(R.id.quest_answer_text);
		// If the answer extra is missing, string concatenation shows the word null after the
		// label.
		answerTextView.setText("正确答案：" + getIntent().getStringExtra(ANSWER_TAG));	//获取当前答案
		TextView tips = (TextView) findViewById(R.id.quest_answer_detail);			//获取答案解析
		tips.setText(getIntent().getStringExtra(ANSWER_INFO_TAG));
	}
}
