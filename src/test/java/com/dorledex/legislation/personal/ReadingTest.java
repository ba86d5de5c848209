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

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void showsTheTitlesInPagesAndOpensTheArticleOrThePushItem() {
		PersonalRecommendReadActivity read = Robolectric.buildActivity(PersonalRecommendReadActivity.class).setup().get();
		ViewPager pager = (ViewPager) read.findViewById(R.id.recommendreader_pager);
		// the second page (items 8 to 15) is laid out beside the first
		View[] found = new View[1];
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
		View page1 = found[0];
		TextView last = (TextView) page1.findViewById(R.id.recommendreader_pager8);

		last.performClick();
		Intent article = shadowOf(read).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("114", article.getStringExtra("newsId"));

		page1.findViewById(R.id.recommendreader_pager5).performClick();
		Intent push = shadowOf(read).getNextStartedActivity();
		assertEquals(RichPushDetailActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("9002", push.getStringExtra("newsId"));
		assertEquals("富媒体消息", push.getStringExtra("newsTitle"));
	}
}
