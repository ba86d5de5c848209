/*
 * Changes the login password. The form shows old, new and confirm. check requires the old password
 * and then applies the login rules, and request sends old and new as typed. On success, the new
 * password replaces the copy kept in Constant and in preferences.
 */
package com.dorledex.legislation.personal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.StaticMethod;

/**
 * 安全中心-修改登录密码
 */
public class PersonalPasswordLogin extends PersonalPasswordBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("修改登录密码", R.id.password_old, R.id.password_new, R.id.password_confirm);
	}

	@Override
	protected String check() {
		// The old password must be non-empty. Then the new one needs at least six characters and a
		// matching confirmation.
		return mOld.getText().toString().length() == 0 ? "请输入原密码" : checkNew(false);
	}

	@Override
	protected BaseModel request() throws Exception {
		return RestService.updateLoginPassword(mOld.getText().toString(), mNew.getText().toString());
	}

	@Override
	protected void onSuccess() {
		// 登录时保存的密码一并更新
		Constant.password = mNew.getText().toString();
		// Only the password key changes. userId, userName and login_type keep the values written
		// at login.
		SharedPreferences.Editor editor = StaticMethod.getSharedPreferences(this).edit();
		editor.putString("password", Constant.password);
		editor.commit();
		DialogHelper.showToast(this, "密码修改成功");
	}
}
