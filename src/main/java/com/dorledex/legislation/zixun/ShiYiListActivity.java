/*
 * Fills the base list's search hook for legal interpretations. It calls RestService.searchSY with
 * the keyword, page and chooseId as strings inside a BaseTask's getData, storing the reply in
 * mModelData, and hands the task a Runnable that calls finishTask.
 */
package com.dorledex.legislation.zixun;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.zixun.http.RestService;

/**
 * 法律释义搜索结果列表
 * 
 */
public class ShiYiListActivity extends SearchListActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("法律释义");
	}

	@Override
	protected void search() {
		BaseTask task = null;
		// Only the first page uses the constructor with the progress text; later scroll-triggered
		// pages use the one without it.
		if (mPage == 1) {
			task = new BaseTask("查询中，请稍后...", this) {

				@Override
				public void onStateError(String resString) {

				}

				@Override
				public String getData() throws Exception {
					// The result is stored in the shared field rather than returned; getData
					// returns null and finishTask reads mModelData.
					mModelData = RestService.searchSY(keyword, mPage + "",
							chooseId + "");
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
					mModelData = RestService.searchSY(keyword, mPage + "",
							chooseId + "");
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

}
