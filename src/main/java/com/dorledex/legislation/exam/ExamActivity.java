/*
 * Judicial exam home screen with three buttons, each opening one screen: notices, past exam papers
 * and the question list. The activity is the single click listener for all three, and onClick
 * picks the target by the clicked view's id.
 */
package com.dorledex.legislation.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.zixun.QuestListActivity;

public class ExamActivity extends BaseActivity implements View.OnClickListener{
	@SuppressWarnings("unused")
	private Context mContext;
	private Button jhqf_lzzx,jhqf_mxzl,jhqf_hotline;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.exam_main);
		setTitle("司法考试");
		jhqf_lzzx = (Button)findViewById(R.id.jhqf_lzzx);
		jhqf_lzzx.setOnClickListener(this);
		jhqf_mxzl = (Button)findViewById(R.id.jhqf_mxzl);
		jhqf_mxzl.setOnClickListener(this);
		jhqf_hotline = (Button)findViewById(R.id.jhqf_hotline);
		jhqf_hotline.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Ids other than the three buttons fall through to default and do nothing.
		switch(v.getId()){
		case R.id.jhqf_lzzx:
			Intent intent = new Intent();
			intent.setClass(ExamActivity.this, NoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.jhqf_mxzl:
			Intent it = new Intent();
			it.setClass(ExamActivity.this, OldQuestActivity.class);
			startActivity(it);
			break;
		case R.id.jhqf_hotline:
			Intent it1 = new Intent();
			it1.setClass(ExamActivity.this, QuestListActivity.class);
			// The source-page extra is set to 0 here; QuestListActivity reads it under this exact
			// key string.
			it1.putExtra("QuestListActivity.BUDLE_FROM_PAGE", 0);
			startActivity(it1);
			break;
		default:
			break;
		}
	}
}
