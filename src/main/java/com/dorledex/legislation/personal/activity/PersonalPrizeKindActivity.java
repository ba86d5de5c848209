/*
 * Lets the user pick a prize kind and opens PersonalPrizeDetailActivity with the matching Type
 * extra. When that screen returns RESULT_OK, this screen passes RESULT_OK on and closes.
 */
package com.dorledex.legislation.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 个人中心-我->积分兑换：奖品种类（Type "1" 10元、"2" 100元手机充值卡）
 * 
 */
public class PersonalPrizeKindActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personal_prizekind);
		setTitle("积分兑换");
		findViewById(R.id.prize_kind_1).setOnClickListener(this);
		findViewById(R.id.prize_kind_2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, PersonalPrizeDetailActivity.class);
		// Only two views have this listener, so any view other than prize_kind_2 sends "1".
		intent.putExtra("Type", v.getId() == R.id.prize_kind_2 ? "2" : "1");
		// Request code 1 is not checked in onActivityResult, so only the result code decides what
		// happens.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 兑换完成后关闭本页，并把 RESULT_OK 交给积分页
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
