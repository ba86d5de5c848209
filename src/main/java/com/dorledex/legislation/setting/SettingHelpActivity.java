/*
 * Help screen. After super.onCreate it loads the setting_help layout through
 * BaseActivity.setInitSecondLayout and sets the title.
 */
package com.dorledex.legislation.setting;

import android.os.Bundle;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 用户帮助
 */
public class SettingHelpActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.setting_help);
		setTitle("用户帮助");
	}
}
