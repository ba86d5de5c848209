/*
 * Menu screen with three buttons, each opening another screen through an explicit Intent with no
 * extras: the case-search screen, the hot legal-interpretation screen, and the interactive
 * question list.
 */
package com.dorledex.legislation.zixun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 咨询
 * 
 */
public class ZiXunActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Button jhqf_lzzx;
	private Button jhqf_mxzl;
	private Button jhqf_hotline;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.zixun_main);
		setTitle("法律咨询");

		jhqf_lzzx = (Button) findViewById(R.id.jhqf_lzzx);
		jhqf_lzzx.setOnClickListener(this);
		jhqf_mxzl = (Button) findViewById(R.id.jhqf_mxzl);
		jhqf_mxzl.setOnClickListener(this);

		jhqf_hotline = (Button) findViewById(R.id.jhqf_hotline);
		jhqf_hotline.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jhqf_lzzx:
			// No extras are put on the Intent, so FaWenSearchActivity starts with its own
			// defaults.
			Intent intent = new Intent();
			intent.setClass(ZiXunActivity.this, FaWenSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.jhqf_mxzl:
			Intent it = new Intent();
			// ShiYiWebview loads its hot list as soon as it is created, without waiting for a
			// keyword.
			it.setClass(ZiXunActivity.this, ShiYiWebview.class);
			startActivity(it);
			break;
		case R.id.jhqf_hotline:
			Intent it1 = new Intent();
			// HdQuestListActivity receives no source extra from here.
			it1.setClass(ZiXunActivity.this, HdQuestListActivity.class);
			startActivity(it1);
			break;
		default:
			break;

		}
	}

}
