/*
 * Legal-question search screen built on SearchActivity, supplying the request that fills
 * mModelData and the list page opened afterwards. search calls searchFWHot with the trimmed
 * keyword, the current page and chooseId, then hands the result back through finishTask.
 * goToListPage opens FaWenSearchListActivity with the same chooseId and keyword.
 */
package com.dorledex.legislation.zixun;

import android.content.Intent;
import android.os.Bundle;

import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.zixun.http.RestService;

/**
 * 法问搜索activity
 */
public class FaWenSearchActivity extends SearchActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("法问搜索");
		// Sets the inherited fromPage to 1 after the base onCreate has run.
		fromPage=1;
	}

	@Override
	protected void search() {
		BaseTask task;
		// Only the first page shows a blocking progress message; later pages load without one.
		if(mPage == 1){
			task = new BaseTask("热门获取中，请稍后...",this) {


				@Override
				public String getData() throws Exception {
					mModelData = RestService.searchFWHot(
							mEditText.getText().toString().trim(),mPage+"",chooseId+"");
					return null;
				}

				@Override
				public void onStateError(String resString) {

				}

			};
		}else{
			task = new BaseTask(this) {


				@Override
				public String getData() throws Exception {
					mModelData = RestService.searchFWHot(
							mEditText.getText().toString().trim(),mPage+"",chooseId+"");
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
	@Override
	protected void goToListPage() {
		super.goToListPage();
		Intent intent = new Intent(this,FaWenSearchListActivity.class);
		intent.putExtra("SearchListActivity.BUNDLE_CHOOSE_ID", chooseId);
		intent.putExtra("SearchListActivity.BUNDLE_KEYWORD_ID", mEditText.getText().toString().trim());
		startActivity(intent);
	}

}
