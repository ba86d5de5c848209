/*
 * A Robolectric test for the recommended reading screen, which pages entry titles into a
 * ViewPager. secondPage polls the pager until the page showing the first title of the second page
 * is laid out. Tapping a title opens either NewsContentActivity or RichPushDetailActivity,
 * depending on the entry. A second test cuts PersonalRoutes.reader short to check that page slots
 * without entries stay empty.
 */
package com.dorledex.legislation.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.mainPage.RichPushDetailActivity;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.personal.activity.PersonalRecommendReadActivity;

import standin.PersonalRoutes;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** The second page (items 8 to 15), laid out beside the first, once its titles show. */
	private static View secondPage(PersonalRecommendReadActivity read) {
		ViewPager pager = (ViewPager) read.findViewById(R.id.recommendreader_pager);
		View[] found = new View[1];
		// Each round idles the main looper for 100 ms so the pager can lay out its pages, then
		// matches a page by the text of its first title slot.
		StandIn.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (int i = 0; i < pager.getChildCount(); i++) {
				TextView first = (TextView) pager.getChildAt(i).findViewById(R.id.recommendreader_pager1);
				if ("个人信息保护法草案二审稿公布".equals(first.getText().toString())) {
					found[0] = pager.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void showsTheTitlesInPagesAndOpensTheArticleOrThePushItem() {
		PersonalRecommendReadActivity read = Robolectric.buildActivity(PersonalRecommendReadActivity.class).setup().get();
		View page1 = secondPage(read);
		// recommendreader_pager8 is the last slot of the page, which holds article 114.
		TextView last = (TextView) page1.findViewById(R.id.recommendreader_pager8);

		last.performClick();
		Intent article = shadowOf(read).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("114", article.getStringExtra("newsId"));

		// The fifth slot holds a push entry, so it opens RichPushDetailActivity with its id and
		// title instead of an article.
		page1.findViewById(R.id.recommendreader_pager5).performClick();
		Intent push = shadowOf(read).getNextStartedActivity();
		assertEquals(RichPushDetailActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("9002", push.getStringExtra("newsId"));
		assertEquals("富媒体消息", push.getStringExtra("newsTitle"));
	}

	@Test
	public void fewerEntriesFillTheTitlesTheyHaveAndLeaveTheRestEmpty() {
		// Keeping 12 entries leaves four for the second page (items 8 to 11), so slots 1 to 4 are
		// filled and slot 5 stays empty.
		PersonalRoutes.reader.subList(12, PersonalRoutes.reader.size()).clear();
		PersonalRecommendReadActivity read = Robolectric.buildActivity(PersonalRecommendReadActivity.class).setup().get();
		View page1 = secondPage(read);
		assertEquals("全国律师行业开展公益法律服务活动", ((TextView) page1.findViewById(R.id.recommendreader_pager4)).getText().toString());
		assertEquals("", ((TextView) page1.findViewById(R.id.recommendreader_pager5)).getText().toString());
	}
}
