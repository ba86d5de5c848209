/*
 * Question entry screen with title and content fields and a submit button placed on the right of
 * the base title bar. On submit it reads both fields, trimmed, into title and content, hides the
 * soft keyboard and clears both fields 1500 ms later.
 */
package com.dorledex.legislation.exam;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

public class MeWantQusActivity extends BaseActivity{
	private EditText mEtTitle,mEtContent;
	private String title,content; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我要提问");
		setInitLayout(R.layout.exam_wantqus);
		mEtTitle = (EditText) findViewById(R.id.wantqus_title);
		mEtContent = (EditText) findViewById(R.id.wantqus_content);
		
		setRightBtn("提交");
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				title = mEtTitle.getText().toString().trim();
				content = mEtContent.getText().toString().trim();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				// The Handler is created on the UI thread inside the click, so the clearing
				// runnable also runs there, where touching the EditTexts is allowed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mEtTitle.setText("");
						mEtContent.setText("");
					}
				}, 1500);
			}
		});
	}
}
