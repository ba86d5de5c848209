/*
 * Binds a phone number using the shared password form, with only the mobile and code rows shown.
 * check requires only a non-empty code, request sends the trimmed mobile with the code, and
 * onSuccess stores the number in Constant.userPhoneNum.
 */
package com.dorledex.legislation.personal.activity;

import android.os.Bundle;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;

/**
 * 绑定手机（第三方账号登录后）：手机号 + 验证码
 */
public class PersonalMobileBundActivity extends PersonalPasswordBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("绑定手机", R.id.password_mobile, R.id.password_code_row);
	}

	@Override
	protected String check() {
		// The mobile format is not checked here. Only getCode in the base class validates it,
		// before a code is sent.
		return mCode.getText().toString().length() == 0 ? "请输入验证码" : null;
	}

	@Override
	protected BaseModel request() throws Exception {
		// The mobile is trimmed but the code is sent exactly as typed.
		return RestService.bindMobile(mMobile.getText().toString().trim(), mCode.getText().toString());
	}

	@Override
	protected void onSuccess() {
		Constant.userPhoneNum = mMobile.getText().toString().trim();
		DialogHelper.showToast(this, "手机绑定成功");
	}
}
