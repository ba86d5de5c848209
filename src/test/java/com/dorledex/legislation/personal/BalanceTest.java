/*
 * Robolectric tests for the balance screen, the recharge payment screen and the payment history.
 * setUp logs in the seed user and fills Constant.userInfo from RestService.getUserInfo before any
 * screen is built. The first test goes through the tip screen, balance, a recharge that creates an
 * unpaid order, and the history row for that order. The second test checks that amounts below the
 * minimum, or text that is not a number, make no order.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.mainPage.TipActivity;
import com.dorledex.legislation.personal.activity.PersonalMyLeftmoneyActivity;
import com.dorledex.legislation.personal.activity.PersonalPayActivity;
import com.dorledex.legislation.personal.activity.PersonalPayDetailActivity;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.util.Constant;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// userInfo must be filled before the balance screen is built, since the screen reads the
		// masked account from it in the test below.
		StandIn.loginSeedUser();
		// as the user centre leaves it
		Constant.userInfo = RestService.getUserInfo().getData();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void rechargeCreatesAnOrderThatThePaymentLeavesUnpaid() {
		// With needNPersonalBillTip true, the balance screen first starts TipActivity for a
		// result; tapping its root closes it and clears the flag.
		Constant.needNPersonalBillTip = true;
		PersonalMyLeftmoneyActivity money = Robolectric.buildActivity(PersonalMyLeftmoneyActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(money);
		Intent tip = shadow.getNextStartedActivityForResult().intent;
		assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
		TipActivity tipActivity = Robolectric.buildActivity(TipActivity.class, tip).setup().get();
		tipActivity.findViewById(R.id.tip_root).performClick();
		assertTrue(tipActivity.isFinishing());
		assertFalse(Constant.needNPersonalBillTip);

		// The account number is shown masked, with its middle four digits replaced by stars.
		assertEquals("138****0001", text(money, R.id.rechargemoney_account));
		// The balance arrives asynchronously and is shown with two decimals and the yuan unit.
		StandIn.waitFor(() -> "25.00元".equals(text(money, R.id.personal_all_money)));

		((EditText) money.findViewById(R.id.rechargemoney_money)).setText("10");
		money.findViewById(R.id.personal_chong).performClick();
		// Recharging first creates the order on the server and only then starts the payment
		// screen, so the test waits for the start.
		StandIn.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
		// The payment screen is started with request code 111.
		assertEquals(111, pay.requestCode);
		assertEquals(PersonalPayActivity.class.getName(), pay.intent.getComponent().getClassName());
		// The order already exists before any payment is tried.
		assertEquals(1, Store.users.get(1001).orders.size());

		PersonalPayActivity payActivity = Robolectric.buildActivity(PersonalPayActivity.class, pay.intent).setup().get();
		assertEquals("充值金额：10元", text(payActivity, R.id.pay_money));
		// Submitting without a finished payment keeps the order unpaid, keeps the screen open and
		// leaves the stored balance at "25.00".
		payActivity.findViewById(R.id.pay_submit).performClick();
		StandIn.waitFor(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("状态：未支付", text(payActivity, R.id.pay_status));
		assertFalse(payActivity.isFinishing());
		assertEquals("25.00", Store.users.get(1001).money);

		// geomark_view1 opens the payment history as a plain start, not for a result.
		money.findViewById(R.id.geomark_view1).performClick();
		Intent detail = shadow.getNextStartedActivity();
		assertEquals(PersonalPayDetailActivity.class.getName(), detail.getComponent().getClassName());
		PersonalPayDetailActivity history = Robolectric.buildActivity(PersonalPayDetailActivity.class, detail).setup().get();
		ListView list = (ListView) history.findViewById(R.id.pay_detail_list);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// getView(0, null, list) builds the row directly, so no layout is needed to read its text.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
		assertEquals("充值10.00元  未支付", row.getText().toString());
	}

	@Test
	public void tooSmallAnAmountIsRefusedAndAFailedReplyShowsNoBalance() {
		// With the tip disabled no TipActivity comes first; user 999 shows a balance of 0.00.
		Constant.needNPersonalBillTip = false;
		Constant.userId = 999;
		PersonalMyLeftmoneyActivity money = Robolectric.buildActivity(PersonalMyLeftmoneyActivity.class).setup().get();
		StandIn.waitFor(() -> "0.00元".equals(text(money, R.id.personal_all_money)));

		((EditText) money.findViewById(R.id.rechargemoney_money)).setText("0.001");
		// 0.001 is below the 0.01 minimum and is refused with a toast before any request.
		money.findViewById(R.id.personal_chong).performClick();
		assertEquals("充值金额必须大于0.01元", ShadowToast.getTextOfLatestToast());
		// and so is text that is no number
		((EditText) money.findViewById(R.id.rechargemoney_money)).setText(".");
		// "." is refused too, giving two toasts in all with the same text, and user 1001 has no
		// order.
		money.findViewById(R.id.personal_chong).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("充值金额必须大于0.01元", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.users.get(1001).orders.isEmpty());
	}
}
