/*
 * Robolectric tests for the points screen and the prize exchange flow. The first two tests check
 * the shown credit and the paging of the exchange history: a first page of six rows with a loading
 * footer, and a second page of two with the footer removed. One pages by a real drag and the other
 * by calling the scroll listener directly while AsyncTask work is held back. The last test
 * exchanges points for a top-up card across four screens, then passes each result back so every
 * screen closes in turn.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.personal.activity.PersonalPrizeDetailActivity;
import com.dorledex.legislation.personal.activity.PersonalPrizeKindActivity;
import com.dorledex.legislation.personal.activity.PersonalPrizeUserInfoActivity;
import com.dorledex.legislation.personal.activity.PersonalScoreActivity;
import com.dorledex.legislation.util.Constant;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		StandIn.loginSeedUser();
	}

	/**
	 * Counts data rows only, leaving out footers, and gives 0 before the adapter is set.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A finger drag on the list: the scroll state goes to touch-scroll and back to idle. */
	static void drag(ListView list) {
		// Presses at y 300, moves ten times by 25 px up to y 50, one every 10 ms, and lifts at
		// 1000 ms, which should take the list to touch-scroll and back to idle.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 300 - i * 25, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 50, 0));
	}

	@Test
	public void showsTheCreditAndPagesTheExchangeHistoryToTheLastPage() {
		// The credit "120" is shown one digit per view in coin4, coin5 and coin6.
		Constant.credit = "120";
		PersonalScoreActivity score = Robolectric.buildActivity(PersonalScoreActivity.class).setup().get();
		assertEquals("1", ((TextView) score.findViewById(R.id.personal_main_coin4)).getText().toString());
		assertEquals("2", ((TextView) score.findViewById(R.id.personal_main_coin5)).getText().toString());
		assertEquals("0", ((TextView) score.findViewById(R.id.personal_main_coin6)).getText().toString());

		ListView list = (ListView) score.findViewById(R.id.score_record);
		// The first page has six rows plus one footer while more pages remain.
		StandIn.waitFor(() -> rows(list) == 6);
		assertEquals(1, list.getFooterViewsCount());
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.exam_notice_title);
		assertEquals("300积分成功兑换100元手机充值卡1个", title.getText().toString());

		// The list needs its items laid out for the touch events of the drag to reach them.
		shadowOf(list).populateItems();
		drag(list);
		// The second page adds two rows (6 + 2 = 8) and is the last, so the footer is removed.
		StandIn.waitFor(() -> rows(list) == 8);
		assertEquals(0, list.getFooterViewsCount());
	}

	/** The list shows its end and its scroll state becomes {@code state}. */
	static void atEnd(ListView list, int state) {
		// Calls the list's scroll listener directly, with the visible range covering every item,
		// so the list reads as scrolled to its end.
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		l.onScroll(list, 0, list.getCount(), list.getCount());
		l.onScrollStateChanged(list, state);
	}

	@Test
	public void theEndOfTheListAsksForNothingBeforeAPageIsBackAndOneFlingAsksOnce() {
		// PausedExecutorService holds AsyncTask work until runAll, so the test decides when each
		// page load runs.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		PersonalScoreActivity score = Robolectric.buildActivity(PersonalScoreActivity.class).setup().get();
		ListView list = (ListView) score.findViewById(R.id.score_record);
		// before the first page is back
		atEnd(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Running the held work lets the first page load finish; reaching the end before that must
		// not have queued an extra page.
		background.runAll();
		StandIn.waitFor(() -> rows(list) == 6);

		// page 2 is still loading when the fling's idle state comes
		atEnd(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// A second idle state while page 2 is still loading must not request page 2 again.
		atEnd(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The default executor is restored before runAll, so the held page-2 load can complete its
		// work.
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.runAll();
		StandIn.waitFor(() -> list.getFooterViewsCount() == 0);
		// Eight rows (6 + 2) show that page 2 was fetched only once.
		assertEquals(8, rows(list));
	}

	@Test
	public void exchangingPointsForATopUpCardSpendsThemAndClosesTheScreens() {
		Constant.credit = "120";
		PersonalScoreActivity score = Robolectric.buildActivity(PersonalScoreActivity.class).setup().get();
		score.findViewById(R.id.score_bt).performClick();
		ShadowActivity.IntentForResult kindIntent = shadowOf(score).getNextStartedActivityForResult();
		assertEquals(PersonalPrizeKindActivity.class.getName(), kindIntent.intent.getComponent().getClassName());
		Activity kind = Robolectric.buildActivity(PersonalPrizeKindActivity.class, kindIntent.intent).setup().get();
		kind.findViewById(R.id.prize_kind_1).performClick();
		ShadowActivity.IntentForResult detailIntent = shadowOf(kind).getNextStartedActivityForResult();
		assertEquals("1", detailIntent.intent.getStringExtra("Type"));
		Activity detail = Robolectric.buildActivity(PersonalPrizeDetailActivity.class, detailIntent.intent).setup().get();
		// One tap on add makes the selection two items for 60 points in all.
		detail.findViewById(R.id.score_prize_add_bt).performClick();
		assertEquals("已选择2件商品共60积分", ((TextView) detail.findViewById(R.id.score_prize_total_tx)).getText().toString());
		detail.findViewById(R.id.score_prize_submit_bt).performClick();
		ShadowActivity.IntentForResult infoIntent = shadowOf(detail).getNextStartedActivityForResult();
		Activity info = Robolectric.buildActivity(PersonalPrizeUserInfoActivity.class, infoIntent.intent).setup().get();

		((EditText) info.findViewById(R.id.prize_userinfo_telnum)).setText("1391234567");
		info.findViewById(R.id.personal_prize_userinfo_confirm).performClick();
		assertEquals("对不起请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.personal_prize_userinfo_telkind_bt).performClick();
		AlertDialog carriers = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the carrier dialog is the third choice, which fills the carrier text view.
		shadowOf(carriers).clickOnItem(2);
		assertEquals("电信", ((TextView) info.findViewById(R.id.personal_prize_userinfo_telchice)).getText().toString());
		((EditText) info.findViewById(R.id.prize_userinfo_telnum)).setText("13912345678");
		info.findViewById(R.id.personal_prize_userinfo_confirm).performClick();
		StandIn.waitFor(info::isFinishing);
		// The exchange leaves the seed user with 60 credit in Store, and the info screen finishes
		// itself.
		assertEquals(60, Store.users.get(1001).credit);
		assertEquals("兑换成功，话费将充值到13912345678", ShadowToast.getTextOfLatestToast());

		// Each screen finishes once RESULT_OK comes back from the one it started, closing detail,
		// kind and score in turn.
		shadowOf(detail).receiveResult(infoIntent.intent, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());
		shadowOf(kind).receiveResult(detailIntent.intent, Activity.RESULT_OK, null);
		assertTrue(kind.isFinishing());
		shadowOf(score).receiveResult(kindIntent.intent, Activity.RESULT_OK, null);
		assertTrue(score.isFinishing());
	}
}
