/*
 * Online Q&A screen that binds two list views, a no-question image and an ask button from the
 * qusonline layout. Only the button gets behaviour: it opens MeWantQusActivity.
 */
package com.dorledex.legislation.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 线上问答
 */
public class QusOnlineActivity extends BaseActivity{
	
	@SuppressWarnings("unused")
	private ListView mListView,mListView2;
	private ImageView mNoQusPic;
	private Button mButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线问答");
		setInitLayout(R.layout.qusonline);
		
		mListView = (ListView) findViewById(R.id.list1);
		mListView2 = (ListView) findViewById(R.id.list2);
		mButton = (Button) findViewById(R.id.qusonline_bt);
		mNoQusPic = (ImageView) findViewById(R.id.exam_noqus_pic);
		
		// A plain explicit intent with no extras, so the question screen always opens with empty
		// fields.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(QusOnlineActivity.this, MeWantQusActivity.class);
				startActivity(intent);
			}
		});
	}

}
