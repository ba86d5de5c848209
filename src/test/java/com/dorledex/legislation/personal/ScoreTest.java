package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.personal.activity.PersonalScoreActivity;
import com.dorledex.legislation.util.Constant;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		StandIn.loginSeedUser();
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A finger drag on the list: the scroll state goes to touch-scroll and back to idle. */
	static void drag(ListView list) {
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
		Constant.credit = "120";
		PersonalScoreActivity score = Robolectric.buildActivity(PersonalScoreActivity.class).setup().get();
		assertEquals("0", ((TextView) score.findViewById(R.id.personal_main_coin3)).getText().toString());
		assertEquals("1", ((TextView) score.findViewById(R.id.personal_main_coin4)).getText().toString());
		assertEquals("2", ((TextView) score.findViewById(R.id.personal_main_coin5)).getText().toString());
		assertEquals("0", ((TextView) score.findViewById(R.id.personal_main_coin6)).getText().toString());

		ListView list = (ListView) score.findViewById(R.id.score_record);
		StandIn.waitFor(() -> rows(list) == 6);
		assertEquals(1, list.getFooterViewsCount());
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.exam_notice_title);
		assertEquals("300积分成功兑换100元手机充值卡1个", title.getText().toString());

		shadowOf(list).populateItems();
		drag(list);
		StandIn.waitFor(() -> rows(list) == 8);
		assertEquals(0, list.getFooterViewsCount());
	}
}
