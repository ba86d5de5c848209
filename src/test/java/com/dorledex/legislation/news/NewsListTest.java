package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;
import com.dorledex.legislation.zixun.QuestionTest;

/** 法治前沿: the two channels from the server, their news page by page, a row opens the article; one channel's list with 更多. */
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

	/** Scrolls to the end and taps the loading footer while the next page that this asks for is held. */
	static void tapFooter(ListView list) {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Screens.scrollToEnd(list);
		// thumbnails that arrive make rows taller: scroll on until the footer is the last row shown
		StandIn.waitFor(() -> {
			list.scrollListBy(10000);
			Screens.idle(1000);
			return list.getPositionForView(list.getChildAt(list.getChildCount() - 1)) == list.getCount() - 1;
		});
		View footer = list.getChildAt(list.getChildCount() - 1);
		QuestionTest.tap(list, footer.getTop() + footer.getHeight() / 2f);
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.runAll();
	}

	/** Opens the list as the home tile does and waits for the channel titles and the first page. */
	private static NewNewsListAcitvity open() {
		NewNewsListAcitvity activity = Robolectric.buildActivity(NewNewsListAcitvity.class, new Intent()).setup().get();
		StandIn.waitFor(() -> "国内热讯".equals(Screens.text(activity, R.id.rb_newslist_domestichot)));
		assertEquals("地方动态", Screens.text(activity, R.id.rb_newslist_localdynamic));
		Screens.idle(400);
		ListView list = page(activity, 0).getRefreshableView();
		StandIn.waitFor(() -> Screens.rows(list) == 10);
		return activity;
	}

	@Test
	public void listsAChannelPageByPageRefreshesAndOpensTheArticle() {
		NewNewsListAcitvity activity = open();
		ListView list = page(activity, 0).getRefreshableView();
		assertEquals("全国人大常委会审议民法典各分编草案",
				Screens.text(Screens.row(list, 0), R.id.news_news_list_item_title));
		// a row with a thumbnail reused for one without (103) shows none
		View reused = list.getAdapter().getView(2, Screens.row(list, 0), list);
		assertEquals(View.GONE, reused.findViewById(R.id.news_news_list_item_image).getVisibility());

		// a tap on the loading footer while page 2 loads opens nothing
		tapFooter(list);
		assertNull(shadowOf(activity).getNextStartedActivity());
		StandIn.waitFor(() -> Screens.rows(list) == 20);
		Screens.scrollToEnd(list);
		StandIn.waitFor(() -> Screens.rows(list) == 21);
		// the last page: the footer goes and no further page is asked for
		Screens.scrollToEnd(list);
		Screens.idle(400);
		assertEquals(21, Screens.rows(list));
		assertEquals(0, list.getFooterViewsCount());

		Screens.scrollTo(list, 0);
		Screens.pullDown(page(activity, 0));
		StandIn.waitFor(() -> Screens.rows(list) == 10);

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
		// the other tab while page 2 still loads: that load is dropped, the screen stays
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Screens.scrollToEnd(page(activity, 0).getRefreshableView());
		Screens.idle(100);
		ShadowPausedAsyncTask.overrideExecutor(null);
		activity.findViewById(R.id.rb_newslist_localdynamic).performClick();
		background.runAll();
		Screens.idle(400);
		ListView list = page(activity, 1).getRefreshableView();
		StandIn.waitFor(() -> list.getAdapter() != null && Screens.rows(list) == 3);
		assertEquals("本市启动“法律进社区”系列活动", Screens.text(Screens.row(list, 0), R.id.news_news_list_item_title));
		assertTrue(((ViewPager) activity.findViewById(R.id.newslist_vPager)).getCurrentItem() == 1);

		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			Screens.pullDown(page(activity, 1));
			StandIn.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, Screens.rows(list));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aChannelListLoadsItsNextPageFromTheMoreRow() {
		Intent intent = new Intent().putExtra("channelId", "1").putExtra("title", "国内热讯");
		NewsMoreNewsListActivity activity = Robolectric.buildActivity(NewsMoreNewsListActivity.class, intent).setup().get();
		assertEquals("国内热讯", Screens.text(activity, R.id.common_title_text));
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.news_more_list)).getRefreshableView();
		// 20 news, the channel's ad at its place (3rd) and the 更多 row
		StandIn.waitFor(() -> Screens.rows(list) == 22);
		assertEquals(android.view.View.GONE, Screens.row(list, 2).findViewById(R.id.news_list_news).getVisibility());
		assertEquals("最高检：严厉打击侵害未成年人犯罪", Screens.text(Screens.row(list, 3), R.id.news_news_list_item_title));
		assertEquals("更多", Screens.text(Screens.row(list, 21), R.id.news_news_list_item_more));

		shadowOf(list).performItemClick(21);
		StandIn.waitFor(() -> Screens.rows(list) == 22
				&& "最高法发布环境资源审判白皮书".equals(Screens.text(Screens.row(list, 21), R.id.news_news_list_item_title)));

		shadowOf(list).performItemClick(0);
		intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("newsId"));
		assertEquals("全国人大常委会审议民法典各分编草案", intent.getStringExtra("newsTitle"));
	}
}
