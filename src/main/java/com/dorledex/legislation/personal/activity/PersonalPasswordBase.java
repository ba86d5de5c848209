/*
 * Shared form behind the security-centre screens. A subclass's onCreate calls initForm with the
 * rows it needs, which wires the buttons. Submit runs check(), and a null result leads to
 * submit(), which calls request() off the main thread. An accepted reply then runs onSuccess(),
 * sets RESULT_OK and finishes. The get-code button validates the mobile field and asks the server
 * to send a code.
 */
package com.dorledex.legislation.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.util.DialogHelper;

/**
 * 安全中心各页面的表单（personal_password）：只显示用到的输入框，检查输入后提交，
 * 服务器的提示以 toast 显示，成功时以 RESULT_OK 关闭。
 */
abstract class PersonalPasswordBase extends BaseActivity {
	/**
	 * All five fields are looked up even when their rows are hidden, so they are non-null after
	 * initForm whatever was shown.
	 */
	protected EditText mMobile, mOld, mNew, mConfirm, mCode;
	/**
	 * Written only inside the background getData. It is not read after the task.
	 */
	private BaseModel mModel;

	/** shown：要显示的输入框 id（password_mobile、password_old、password_new、password_confirm、password_code_row） */
	protected void initForm(String title, int... shown) {
		setInitSecondLayout(R.layout.personal_password);
		setTitle(title);
		int[] rows = { R.id.password_mobile, R.id.password_old, R.id.password_new, R.id.password_confirm,
				R.id.password_code_row };
		// Hiding every row first and then showing the listed ones means only the rows passed in
		// stay visible. For example, initForm(title, password_new, password_confirm) hides mobile,
		// old and the code row.
		for (int row : rows) {
			findViewById(row).setVisibility(View.GONE);
		}
		for (int row : shown) {
			findViewById(row).setVisibility(View.VISIBLE);
		}
		mMobile = (EditText) findViewById(R.id.password_mobile);
		mOld = (EditText) findViewById(R.id.password_old);
		mNew = (EditText) findViewById(R.id.password_new);
		mConfirm = (EditText) findViewById(R.id.password_confirm);
		// The code field is found by password_code, while its visibility is controlled through the
		// enclosing password_code_row.
		mCode = (EditText) findViewById(R.id.password_code);
		findViewById(R.id.password_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		findViewById(R.id.password_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null result from check means the input passed. Anything else is shown and
				// nothing is sent.
				String msg = check();
				if (msg != null) {
					DialogHelper.showToast(PersonalPasswordBase.this, msg);
				} else {
					submit();
				}
			}
		});
	}

	/** 检查输入，不通过时返回提示 */
	protected abstract String check();

	/** 提交到服务器 */
	protected abstract BaseModel request() throws Exception;

	/** 提交成功（服务器的提示为空）后 */
	protected abstract void onSuccess();

	/** 新密码和确认密码：支付密码为 6 位数字，登录密码至少 6 位 */
	protected String checkNew(boolean pay) {
		String password = mNew.getText().toString();
		// For pay, String.matches must match the whole text, so only exactly six digits pass:
		// "123456" passes and "12345a" fails. For login, any six or more characters pass, so
		// "abc12" fails.
		if (pay ? !password.matches("\\d{6}") : password.length() < 6) {
			return pay ? "支付密码为6位数字" : "密码长度不符合要求";
		}
		// The confirmation is compared only after the format passes, as exact untrimmed text.
		if (!password.equals(mConfirm.getText().toString())) {
			return "确认密码错误，请重新输入";
		}
		return null;
	}

	private void submit() {
		new BaseTask("提交中，请稍后...", this) {
			@Override
			public String getData() throws Exception {
				mModel = request();
				// A reply counts as accepted only when errorCode is "0" and errorMsg is empty. A
				// rejection without a message falls back to the generic retry text.
				if (mModel.getErrorCode().equals("0") && TextUtils.isEmpty(mModel.getErrorMsg())) {
					return null;
				}
				return TextUtils.isEmpty(mModel.getErrorMsg()) ? "提交失败，请稍后重试" : mModel.getErrorMsg();
			}

			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(PersonalPasswordBase.this, resString);
			}
		}.execute(new Runnable() {
			@Override
			public void run() {
				// onSuccess runs before finish, so subclasses can still read the form fields.
				onSuccess();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** 向 mMobile 中的手机号发送验证码 */
	private void getCode() {
		final String mobile = mMobile.getText().toString().trim();
		// The text must be "1" followed by exactly ten digits, 11 characters in all. For example,
		// 12345678901 passes, while a leading "+" or any spaces inside fail.
		if (!mobile.matches("^[1][\\d]{10}")) {
			DialogHelper.showToast(this, "对不起请输入正确的手机号");
			return;
		}
		new BaseTask(this) {
			@Override
			public String getData() throws Exception {
				// A null reply becomes the failure toast rather than an exception.
				BaseModel model = RestService.getMobileCode(mobile);
				if (model == null) {
					return "验证码获取失败，请稍后重试";
				}
				// Success depends only on an empty errorMsg. errorCode is not checked for this
				// request.
				return TextUtils.isEmpty(model.getErrorMsg()) ? null : model.getErrorMsg();
			}

			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(PersonalPasswordBase.this, resString);
			}
		}.execute(new Runnable() {
			@Override
			public void run() {
				DialogHelper.showToast(PersonalPasswordBase.this, "验证码获取成功，请查看短信");
			}
		});
	}
}
