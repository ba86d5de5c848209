package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;

/** 法治前沿: the two channels from the server, their news page by page, a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	private static PullToRefreshListView page(NewNewsListAcitvity activity, int index) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.newslist_vPager);
		return (PullToRefreshListView) pager.getChildAt(index).findViewById(R.id.news_list_news_list);
	}

	/** Opens the list as the home tile does and waits for the channel titles and the first page. */
	private static NewNewsListAcitvity open() {
		NewNewsListAcitvity activity = Robolectric.buildActivity(NewNewsListAcitvity.class, new Intent()).setup().get();
		StandIn.waitFor(() -> "国内热讯".equals(Screens.text(activity, R.id.rb_newslist_domestichot)));
		assertEquals("地方动态", Screens.text(activity, R.id.rb_newslist_localdynamic));
		Screens.idle(400);
		ListView list = page(activity, 0).getRefreshableView();
		StandIn.waitFor(() -> list.getAdapter().getCount() == 10);
		return activity;
	}

	@Test
	public void listsAChannelPageByPageRefreshesAndOpensTheArticle() {
		NewNewsListAcitvity activity = open();
		ListView list = page(activity, 0).getRefreshableView();
		assertEquals("全国人大常委会审议民法典各分编草案",
				Screens.text(Screens.row(list, 0), R.id.news_news_list_item_title));

		Screens.scrollToEnd(list);
		StandIn.waitFor(() -> list.getAdapter().getCount() == 20);
		Screens.scrollToEnd(list);
		StandIn.waitFor(() -> list.getAdapter().getCount() == 21);
		// the last page: the footer goes and no further page is asked for
		Screens.scrollToEnd(list);
		Screens.idle(400);
		assertEquals(21, list.getAdapter().getCount());
		assertEquals(0, list.getFooterViewsCount());

		Screens.scrollTo(list, 0);
		Screens.pullDown(page(activity, 0));
		StandIn.waitFor(() -> list.getAdapter().getCount() == 10);

		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		NewsDetailModel news = (NewsDetailModel) intent.getSerializableExtra("NewsDetailModel");
		assertEquals("102", news.getNewsId());
		assertEquals("http://server.example/news/Clientview/102.html", news.getHref());
	}

	@Test
	public void theOtherTabListsItsChannelAndAFailedReplyIsToldToTheUser() {
		NewNewsListAcitvity activity = open();
		activity.findViewById(R.id.rb_newslist_localdynamic).performClick();
		Screens.idle(400);
		ListView list = page(activity, 1).getRefreshableView();
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("本市启动“法律进社区”系列活动", Screens.text(Screens.row(list, 0), R.id.news_news_list_item_title));
		assertTrue(((ViewPager) activity.findViewById(R.id.newslist_vPager)).getCurrentItem() == 1);

		System.setProperty("http.proxyPort", "1");
		Screens.pullDown(page(activity, 1));
		StandIn.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
	}
}
