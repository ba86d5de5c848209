/*
 * Hot legal-interpretation screen built on SearchActivity. It sets both titles and fromPage 2, so
 * the picker offers the two-label set. Its search loads the hot list through
 * RestService.searchSYHot using the edit text, page and chooseId. goToListPage opens
 * ShiYiListActivity carrying chooseId and the trimmed keyword.
 */
package com.dorledex.legislation.zixun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.zixun.http.RestService;

/**
 * 法律释义网页
 * 
 */
public class ShiYiWebview extends SearchActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("法律释义");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("热点法律释义");
		// Set after super.onCreate has already run search(). Only the picker and its label read
		// fromPage, and those act later, on taps.
		fromPage = 2;
	}

	@Override
	protected void search() {
		BaseTask task = null;
		if (mPage == 1) {
			task = new BaseTask("热门获取中，请稍后...", this) {

				@Override
				public void onStateError(String resString) {

				}

				@Override
				public String getData() throws Exception {
					// On the call from SearchActivity.onCreate the edit box has not been typed in
					// yet, so the keyword is whatever the layout starts with.
					mModelData = RestService.searchSYHot(mEditText.getText()
							.toString().trim(), mPage + "", chooseId + "");
					return null;
				}
			};
		} else {
			task = new BaseTask(this) {

				@Override
				public void onStateError(String resString) {

				}

				@Override
				public String getData() throws Exception {
					mModelData = RestService.searchSYHot(mEditText.getText()
							.toString().trim(), mPage + "", chooseId + "");
					return null;
				}
			};
		}
		task.execute(new Runnable() {
			@Override
			public void run() {

				finishTask();
			}
		});
	}

	@Override
	protected void goToListPage() {
		// The base version is an empty hook.
		super.goToListPage();
		Intent intent = new Intent(ShiYiWebview.this, ShiYiListActivity.class);
		// The extras use SearchListActivity's keys, which ShiYiListActivity inherits and reads in
		// onCreate. SearchActivity only calls this method once the trimmed text is non-empty.
		intent.putExtra(SearchListActivity.BUNDLE_CHOOSE_ID, chooseId);
		intent.putExtra(SearchListActivity.BUNDLE_KEYWORD_ID, mEditText
				.getText().toString().trim());
		startActivity(intent);
	}

}
