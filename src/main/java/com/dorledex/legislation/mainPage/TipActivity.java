/*
 * Shows a full-screen tip and closes on any tap. For type 6 it sets the balance-page text and, on
 * tap, turns that tip off both in memory and in shared preferences.
 */
package com.dorledex.legislation.mainPage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.StaticMethod;

/**
 * 操作提示浮层（type 6：我的余额）。点击任意处关闭，以后不再提示（SplashActivity 读回设置）。
 */
public class TipActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_layout);
		// Other types, including a missing extra that defaults to 0, keep the layout's own text.
		if (getIntent().getIntExtra("type", 0) == 6) {
			((TextView) findViewById(R.id.tip_text)).setText("输入金额后点击“充值”为账户充值，\n点击“充值记录”查看以往的充值");
		}
		findViewById(R.id.tip_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getIntent().getIntExtra("type", 0) == 6) {
					Constant.needNPersonalBillTip = false;
					SharedPreferences.Editor editor = StaticMethod.getSharedPreferences(TipActivity.this).edit();
					// The preference key matches the Constant field, so the setting survives
					// restarts; commit writes synchronously.
					editor.putBoolean("needNPersonalBillTip", false);
					editor.commit();
				}
				finish();
			}
		});
	}
}
