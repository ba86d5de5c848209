/*
 * About screen. After super.onCreate it loads its layout through BaseActivity.setInitSecondLayout,
 * then shows the app_name and app_version string resources joined with " V" in the about_version
 * text view.
 */
package com.dorledex.legislation.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 关于我们
 */
public class AboutPageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.about_page);
		setTitle("关于我们");
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " V"
				+ getString(R.string.app_version));
	}
}
