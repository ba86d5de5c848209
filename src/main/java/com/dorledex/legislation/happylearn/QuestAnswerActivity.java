/*
 * Shows the correct answer and its explanation, which it reads from the two string extras its
 * caller puts into the launching intent.
 */
package com.dorledex.legislation.happylearn;

import android.os.Bundle;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

public class QuestAnswerActivity extends BaseActivity{
	/**
	 * Extra keys that both question screens use to pass the answer and the explanation text.
	 */
	public static final String ANSWER_TAG = "QuestAnswerActivity.tag";
	public static final String ANSWER_INFO_TAG = "QuestAnswerActivity.info_tag";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.quest_answer_layout);
		
		setSecondLayout();
		setTitle("答案解析");
		
		TextView textView = (TextView)findViewById(R.id.quest_answer_text);
		// If the extra is absent, getStringExtra returns null, and string concatenation then shows
		// the label followed by "null".
		textView.setText("正确答案："+getIntent().getStringExtra(ANSWER_TAG));
		
		TextView textView2 = (TextView)findViewById(R.id.quest_answer_detail);
		textView2.setText(getIntent().getStringExtra(ANSWER_INFO_TAG));
	}
}
