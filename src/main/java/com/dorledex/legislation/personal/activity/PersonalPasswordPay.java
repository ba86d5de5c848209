/*
 * Sets a first payment password, using only the new and confirm rows. check applies the six-digit
 * rule, and request sends the new password alone.
 */
package com.dorledex.legislation.personal.activity;

import android.os.Bundle;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.util.DialogHelper;

/**
 * 安全中心-设置支付密码
 */
public class PersonalPasswordPay extends PersonalPasswordBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("设置支付密码", R.id.password_new, R.id.password_confirm);
		// The hint is set after initForm, because mNew is assigned there.
		mNew.setHint("支付密码（6位数字）");
	}

	@Override
	protected String check() {
		// No old password exists yet, so only the six-digit and confirmation rules apply.
		return checkNew(true);
	}

	@Override
	protected BaseModel request() throws Exception {
		return RestService.setPayPassword(mNew.getText().toString());
	}

	@Override
	protected void onSuccess() {
		DialogHelper.showToast(this, "支付密码设置成功");
	}
}
