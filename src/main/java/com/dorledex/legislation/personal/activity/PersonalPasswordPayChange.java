/*
 * Changes the payment password. The form shows old, new and confirm. The old value must be
 * non-empty, the new one must be six digits and confirmed, and both are sent as typed.
 */
package com.dorledex.legislation.personal.activity;

import android.os.Bundle;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.util.DialogHelper;

/**
 * 安全中心-修改支付密码
 */
public class PersonalPasswordPayChange extends PersonalPasswordBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("修改支付密码", R.id.password_old, R.id.password_new, R.id.password_confirm);
		// The hint is set after initForm, because mOld is assigned there.
		mOld.setHint("原支付密码");
	}

	@Override
	protected String check() {
		// Only the new password is format-checked. The old one just has to be non-empty.
		return mOld.getText().toString().length() == 0 ? "请输入原支付密码" : checkNew(true);
	}

	@Override
	protected BaseModel request() throws Exception {
		return RestService.updatePayPassword(mOld.getText().toString(), mNew.getText().toString());
	}

	@Override
	protected void onSuccess() {
		DialogHelper.showToast(this, "支付密码修改成功");
	}
}
