/*
 * Resets the payment password with a text-message code. The form shows mobile, code, new and
 * confirm. The mobile can be prefilled from the "mobile" extra, check needs a code plus a valid
 * six-digit new password, and request sends the code and the new password.
 */
package com.dorledex.legislation.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.util.DialogHelper;

/**
 * 安全中心-找回支付密码：验证码发到绑定的手机（extra mobile），再设新的支付密码
 */
public class PersonalPasswordPayFind extends PersonalPasswordBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("找回支付密码", R.id.password_mobile, R.id.password_code_row, R.id.password_new,
				R.id.password_confirm);
		// With a non-empty extra, the field is filled and locked, so getCode sends the code to
		// that number. Without it, the user types the number.
		String mobile = getIntent().getStringExtra("mobile");
		if (!TextUtils.isEmpty(mobile)) {
			mMobile.setText(mobile);
			mMobile.setEnabled(false);
		}
	}

	@Override
	protected String check() {
		return mCode.getText().toString().length() == 0 ? "请输入验证码" : checkNew(true);
	}

	@Override
	protected BaseModel request() throws Exception {
		// Only the code and the new password are sent. The mobile field serves just to request the
		// code.
		return RestService.findPayPassword(mCode.getText().toString(), mNew.getText().toString());
	}

	@Override
	protected void onSuccess() {
		DialogHelper.showToast(this, "支付密码已重新设置");
	}
}
