/*
 * Login screen. login() checks both fields and runs RestService.login in a BaseTask. On an
 * accepted reply, saveLogin copies the user id, name, password and login type into Constant and
 * SharedPreferences before the screen closes. The register link opens RegisterActivity for a
 * result, and onActivityResult closes this screen too when registration reports RESULT_OK. mModel
 * is written by the background getData and read by the success Runnable, so the Runnable relies on
 * getData having run first.
 */
package com.dorledex.legislation.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.PersonalInfo;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.StaticMethod;

/**
 * 登录：账号和密码交给服务器验证，成功后写入 Constant 和本地设置（SplashActivity 启动时读回），
 * 以 RESULT_OK 关闭。注册成功（RegisterActivity 已写好登录信息）也以 RESULT_OK 关闭。
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Request code for registration. onActivityResult checks it so that other results do not close
	 * the screen.
	 */
	private static final int REQUEST_REGISTER = 1;

	private EditText mAccount;
	private EditText mPassword;
	private BaseDataModel<PersonalInfo> mModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.login);
		setTitle("登 录");
		mAccount = (EditText) findViewById(R.id.login_account);
		mPassword = (EditText) findViewById(R.id.login_password);
		Button login = (Button) findViewById(R.id.login_button);
		TextView register = (TextView) findViewById(R.id.login_register);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class),
						REQUEST_REGISTER);
			}
		});
	}

	private void login() {
		// Both inputs are trimmed, so a password of only spaces counts as empty, and the trimmed
		// password is the one sent and saved.
		final String account = mAccount.getText().toString().trim();
		final String password = mPassword.getText().toString().trim();
		if (account.equals("")) {
			StaticMethod.showToast(this, "账号不能为空");
			mAccount.requestFocus();
			return;
		}
		if (password.equals("")) {
			StaticMethod.showToast(this, "密码不能为空");
			mPassword.requestFocus();
			return;
		}
		// A non-null string from getData is the error text passed to onStateError. Null lets the
		// Runnable below run.
		new BaseTask("正在登录，请稍候...", this) {
			@Override
			public String getData() throws Exception {
				mModel = RestService.login(account, password);
				if (mModel == null) {
					return "网络连接错误，请重试";
				}
				// A reply passes only when errorCode is "0" and errorMsg is empty. For example,
				// errorCode "0" with errorMsg "x" still fails and shows "x".
				if (!mModel.getErrorCode().equals("0") || !TextUtils.isEmpty(mModel.getErrorMsg())) {
					return mModel.getErrorMsg();
				}
				return null;
			}

			@Override
			public void onStateError(String msg) {
				StaticMethod.showToast(LoginActivity.this, msg);
			}
		}.execute(new Runnable() {
			@Override
			public void run() {
				// The reply's PersonalInfo must be present here, because saveLogin reads uid and
				// uname from it.
				saveLogin(mModel.getData(), password);
				StaticMethod.showToastShort(LoginActivity.this, "登录成功");
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	private void saveLogin(PersonalInfo info, String password) {
		// uid must be a decimal integer string, or parseInt throws NumberFormatException.
		Constant.userId = Integer.parseInt(info.getUid());
		Constant.userName = info.getUname();
		Constant.password = password;
		Constant.loginType = 0;
		// The preference keys mirror the Constant fields just set. commit writes synchronously
		// before the screen closes.
		SharedPreferences.Editor editor = StaticMethod.getSharedPreferences(this).edit();
		editor.putInt("userId", Constant.userId);
		editor.putString("userName", Constant.userName);
		editor.putInt("login_type", Constant.loginType);
		editor.putString("password", password);
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed registration leaves the login screen open.
		if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
