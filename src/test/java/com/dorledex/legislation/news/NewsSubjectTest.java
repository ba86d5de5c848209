/*
 * Walks NewsSubjectActivity through Robolectric from the subject list to one subject's news and
 * then to an article, checking paging, pull-to-refresh and the extras handed on at each step. Each
 * screen is built from the Intent its predecessor started, so a lost extra shows up as a wrong
 * title or URL on the next screen. Paging reuses NewsListTest.tapFooter to tap the loading footer
 * while the page it asks for is held, then asserts that the tap opened nothing.
 */
package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;
import com.umeng.socialize.controller.UMSocialService;

/** Subjects: the list (paged, refreshed), a subject's news, and a news row to its article. */
@RunWith(RobolectricTestRunner.class)
public class NewsSubjectTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void aSubjectOpensItsNewsAndANewsRowItsArticle() {
		NewsSubjectActivity subjects = Robolectric.buildActivity(NewsSubjectActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) subjects.findViewById(R.id.news_more_list)).getRefreshableView();
		// The subject list first shows a full page of ten.
		StandIn.waitFor(() -> Screens.rows(list) == 10);
		assertEquals("民法典专题", Screens.text(Screens.row(list, 0), R.id.news_subject_list_item_title));
		NewsListTest.tapFooter(list);
		assertNull(shadowOf(subjects).getNextStartedActivity());
		Screens.scrollToEnd(list);
		StandIn.waitFor(() -> Screens.rows(list) == 11);
		// Page two holds the one remaining subject. The screen reports that there is no more data
		// and removes its loading footer.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getFooterViewsCount());
		Screens.scrollTo(list, 0);
		Screens.pullDown(subjects.findViewById(R.id.news_more_list));
		StandIn.waitFor(() -> Screens.rows(list) == 10);
		// Pull-down reloads page one and brings the footer back, so paging starts over and reaches
		// 11 again.
		assertEquals(1, list.getFooterViewsCount());
		Screens.scrollToEnd(list);
		StandIn.waitFor(() -> Screens.rows(list) == 11);

		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(subjects).getNextStartedActivity();
		assertEquals(NewsSubjectDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the started Intent, so the title below shows that the subject's name travels
		// in its extras.
		NewsSubjectDetailActivity detail = Robolectric.buildActivity(NewsSubjectDetailActivity.class, intent).setup().get();
		assertEquals("民法典专题", Screens.text(detail, R.id.news_subject_detail_title_layout_text));
		ListView news = (ListView) detail.findViewById(R.id.news_subject_detail_list);
		StandIn.waitFor(() -> Screens.rows(news) == 10);
		NewsListTest.tapFooter(news);
		assertNull(shadowOf(detail).getNextStartedActivity());
		Screens.scrollToEnd(news);
		StandIn.waitFor(() -> Screens.rows(news) == 11);
		// Row 7 is news 108, whose article is checked at the end.
		assertEquals("个人信息保护法草案二审稿公布", Screens.text(Screens.row(news, 7), R.id.news_news_list_item_title));

		shadowOf(news).performItemClick(7);
		intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		// the read row with its thumbnail, reused for an unread one without (103): dark title, no picture
		View reused = news.getAdapter().getView(2, Screens.row(news, 7), news);
		assertEquals(detail.getResources().getColor(R.color.text_dark),
				((TextView) reused.findViewById(R.id.news_news_list_item_title)).getCurrentTextColor());
		assertEquals(View.GONE, reused.findViewById(R.id.news_news_list_item_image).getVisibility());
		// the article built from newsId/newsTitle alone: its page, no comments yet, its title shared
		NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		// Polled because the background is only set after the article's own request has answered.
		StandIn.waitFor(() -> R.drawable.news_replay_safa == shadowOf(
				article.findViewById(R.id.common_title_right).getBackground()).getCreatedFromResId());
		article.findViewById(R.id.news_content_buttom_share).performClick();
		UMSocialService.SharedContent shared = UMSocialService.getLastShared();
		assertEquals("http://server.example/news/Clientview/108.html", shared.url);
		// The shared title wraps the news title in 《》 and ends with a space.
		assertEquals("《个人信息保护法草案二审稿公布》 ", shared.title);
	}
}
