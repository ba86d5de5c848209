/*
 * Robolectric tests of the account-security screen for the seed user 1001 and for a guest. One
 * test sets a pay password and checks that, after a pause and resume, the screen swaps its set row
 * for a find-password row. The other checks that a guest is sent to login and that a wrong old
 * login password is refused. Each test clicks real views and uses open() to follow each started
 * intent into a freshly built activity. It then reads Store.users to see what was or wasn't saved.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.personal.activity.PersonalPasswordLogin;
import com.dorledex.legislation.personal.activity.PersonalPasswordPay;
import com.dorledex.legislation.personal.activity.PersonalPasswordPayFind;
import com.dorledex.legislation.personal.activity.PersonalSecurityActivity;
import com.dorledex.legislation.util.SharedprefUtil;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Casts without a check, so id must name an EditText or the call throws ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the row, takes the intent recorded by the activity's shadow and asserts its target
	 * class. It then builds that class from the same intent, so the new screen sees the caller's
	 * extras. getNextStartedActivity consumes the intent, and a click that starts nothing gives
	 * null, which fails on getComponent.
	 */
	private static Activity open(Activity from, int row, Class<?> expected) {
		from.findViewById(row).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return (Activity) Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void settingAPayPasswordChangesTheState() {
		StandIn.loginSeedUser();
		ActivityController<PersonalSecurityActivity> controller = Robolectric.buildActivity(PersonalSecurityActivity.class).setup();
		PersonalSecurityActivity security = controller.get();
		View set = security.findViewById(R.id.security_push_control);
		View find = security.findViewById(R.id.security_find_password);
		// The set row only becomes visible once the screen's asynchronous state check lands; until
		// a pay password exists the find row stays GONE.
		StandIn.waitFor(() -> set.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, find.getVisibility());

		Activity pay = open(security, R.id.security_push_control, PersonalPasswordPay.class);
		// Five digits fail the six-digit rule and only raise a toast; the second attempt with six
		// digits is accepted.
		type(pay, R.id.password_new, "12345");
		type(pay, R.id.password_confirm, "12345");
		pay.findViewById(R.id.password_submit).performClick();
		assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.password_new, "246810");
		type(pay, R.id.password_confirm, "246810");
		pay.findViewById(R.id.password_submit).performClick();
		StandIn.waitFor(pay::isFinishing);
		assertEquals("246810", Store.users.get(1001).payPassword);

		// The same activity and the same set and find views are checked again, so the new state
		// must come from the resume, not from a new screen.
		controller.pause().resume();
		StandIn.waitFor(() -> find.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, set.getVisibility());
		// The mSwitch preference is read with default false, so a missing key fails the test as
		// well.
		assertTrue(SharedprefUtil.getBoolean(security, "mSwitch", false));
		Activity findPay = open(security, R.id.security_find_password, PersonalPasswordPayFind.class);
		assertEquals("13800000001", ((EditText) findPay.findViewById(R.id.password_mobile)).getText().toString());
	}

	@Test
	public void theServerRefusesAWrongOldPasswordAndAGuestIsSentToLogin() {
		// No loginSeedUser yet, so the flow row starts LoginActivity instead of the
		// password-change screen.
		PersonalSecurityActivity guest = Robolectric.buildActivity(PersonalSecurityActivity.class).setup().get();
		open(guest, R.id.security_flow_control, LoginActivity.class);

		StandIn.loginSeedUser();
		PersonalSecurityActivity security = Robolectric.buildActivity(PersonalSecurityActivity.class).setup().get();
		Activity login = open(security, R.id.security_flow_control, PersonalPasswordLogin.class);
		type(login, R.id.password_old, "000000");
		type(login, R.id.password_new, "abcdef");
		type(login, R.id.password_confirm, "abcdef");
		login.findViewById(R.id.password_submit).performClick();
		// The refusal comes back asynchronously as a toast; the screen stays open and the stored
		// login password keeps its seed value.
		StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("123456", Store.users.get(1001).password);
	}
}
