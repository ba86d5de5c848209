/*
 * Result list for legal-question search: fetches each page with searchFW using the inherited
 * keyword, page number and chooseId, and stores it in mModelData for finishTask to display.
 */
package com.dorledex.legislation.zixun;

import android.os.Bundle;

import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.zixun.http.RestService;

/**
 * 法问搜索列表
 */
public class FaWenSearchListActivity extends SearchListActivity {
	 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("法问搜索");
    }

	@Override
	protected void search() {
		BaseTask task;
		// Page 1 uses the task with a progress message, and later pages use the plain task, so
		// only the first load blocks the screen.
		if (mPage == 1) {
			task = new BaseTask("查询中，请稍后...", this) {

				@Override
				public String getData() throws Exception {
					mModelData = RestService.searchFW(keyword,
							mPage + "", chooseId + "");
					return null;
				}

				@Override
				public void onStateError(String resString) {
				}

			};
		} else {
			task = new BaseTask(this) {

				@Override
				public String getData() throws Exception {
					mModelData = RestService.searchFW(keyword,
							mPage + "", chooseId + "");
					return null;
				}

				@Override
				public void onStateError(String resString) {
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
