/*
 * Robolectric tests for registration, login and the service agreement link. Registration is
 * reached from LoginActivity, refused for a short password, a mismatched confirmation and a wrong
 * SMS code, and finally accepted with the code AccountRoutes recorded. The result is then passed
 * back to LoginActivity by hand. Login is checked for a wrong and a right password and for what it
 * writes to Constant and to shared preferences.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.common.BaseAdWeb;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.personal.activity.RegisterActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.StaticMethod;

import standin.AccountRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Casts to EditText, so the id must name an editable field.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void registerFromLoginRefusesWrongEntriesThenCreatesTheAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_register);
		// Login starts registration for a result; the same intent is handed back later through
		// receiveResult.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		type(register, R.id.register_account, "13912345678");
		// A five-character password is refused for its length before any request is made.
		type(register, R.id.register_password, "12345");
		click(register, R.id.register_button);
		assertEquals("密码长度不符合要求", ShadowToast.getTextOfLatestToast());

		type(register, R.id.register_password, "secret1");
		// Matching passwords are checked before the code, so this pair is refused with the
		// confirmation toast.
		type(register, R.id.register_sure_password, "secret2");
		click(register, R.id.register_button);
		assertEquals("确认密码错误，请重新输入", ShadowToast.getTextOfLatestToast());

		// Requesting a code makes AccountRoutes.codes hold one for this phone number, which the
		// test reads back below.
		click(register, R.id.person_get_code_button);
		StandIn.waitFor(() -> AccountRoutes.codes.containsKey("13912345678"));
		StandIn.waitFor(() -> "验证码获取成功，请查看短信".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.register_sure_password, "secret1");
		// A wrong code is refused by the server reply, and Constant.userId stays 0 because no
		// account was made.
		type(register, R.id.register_sure_code, "wrong!");
		click(register, R.id.register_button);
		StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Constant.userId);

		// The code stored for this number is the only one the server accepts.
		type(register, R.id.register_sure_code, AccountRoutes.codes.get("13912345678"));
		click(register, R.id.register_button);
		StandIn.waitFor(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("13912345678", Store.users.get(Constant.userId).account);
		// The new id is written both to Constant.userId and to shared preferences under userId.
		assertEquals(Constant.userId, StaticMethod.getSharedPreferences(register).getInt("userId", 0));

		// Delivering RESULT_OK for the registration request makes login finish with RESULT_OK as
		// well.
		shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void loginSetsConstantAndPrefsAndRefusesAWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The seed account with a wrong password gets the wrong-credentials toast and leaves
		// Constant.userId at 0.
		type(login, R.id.login_account, "13800000001");
		type(login, R.id.login_password, "000000");
		click(login, R.id.login_button);
		StandIn.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Constant.userId);

		type(login, R.id.login_password, "123456");
		click(login, R.id.login_button);
		StandIn.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(1001, Constant.userId);
		assertEquals("法治学员", Constant.userName);
		// A normal account login sets loginType 0; preferences keep the same values under userId,
		// userName, login_type and password.
		assertEquals(0, Constant.loginType);
		SharedPreferences prefs = StaticMethod.getSharedPreferences(login);
		assertEquals(1001, prefs.getInt("userId", 0));
		assertEquals("法治学员", prefs.getString("userName", ""));
		assertEquals(0, prefs.getInt("login_type", -1));
		assertEquals("123456", prefs.getString("password", ""));
	}

	@Test
	public void registerOpensTheServiceAgreement() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The privacy link opens BaseAdWeb, whose WebView loads the agreement URL.
		click(register, R.id.personal_regist_privacy);
		Intent intent = shadowOf(register).getNextStartedActivity();
		assertEquals(BaseAdWeb.class.getName(), intent.getComponent().getClassName());

		BaseAdWeb web = Robolectric.buildActivity(BaseAdWeb.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.common_web_view);
		assertEquals("http://content.legal-portal.example/ucenter/user/agreement", shadowOf(view).getLastLoadedUrl());
	}
}
