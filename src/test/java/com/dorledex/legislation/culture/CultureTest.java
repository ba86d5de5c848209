/*
 * Robolectric tests for the culture section. They cover tab switching in CultureActivity; paging,
 * pull to refresh and channel switching in CultureFunNewsActivity against the server's seeded
 * data; and the loading dialog closing after a failed connection. The helpers here read rows and
 * news ids through the list's HeaderViewListAdapter and fake a pull gesture; scrolling, layout and
 * taps come from helpers in PictureNewsTest and QuestionTest.
 */
package com.dorledex.legislation.culture;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.NewsImageNewsListActivity;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.news.picture.PictureNewsTest;
import com.dorledex.legislation.news.video.VideoNewsActivity;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;
import com.dorledex.legislation.zixun.QuestionTest;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CultureTest {
	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts from the seeded data with nobody logged in.
		StandIn.start();
	}

	static String currentTabClass(TabHost tabs) {
		// The component in the current tab's content intent names the activity that tab hosts.
		return shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void tabsSwitchBetweenNewsPicturesAndVideosAndBackCloses() {
		CultureActivity culture = Robolectric.buildActivity(CultureActivity.class).setup().get();
		TabHost tabs = culture.getTabHost();
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(CultureFunNewsActivity.class.getName(), currentTabClass(tabs));

		culture.findViewById(R.id.culture_pic).performClick();
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(NewsImageNewsListActivity.class.getName(), currentTabClass(tabs));
		// The selected label takes the cursor colour from resources.
		int cursor = culture.getResources().getColor(R.color.cursor);
		assertEquals(cursor, ((TextView) culture.findViewById(R.id.culture_pic)).getCurrentTextColor());
		assertEquals(View.VISIBLE, culture.findViewById(R.id.culture_pic_cursor).getVisibility());
		assertEquals(View.GONE, culture.findViewById(R.id.culture_news_cursor).getVisibility());

		culture.findViewById(R.id.culture_video).performClick();
		assertEquals(2, tabs.getCurrentTab());
		assertEquals(VideoNewsActivity.class.getName(), currentTabClass(tabs));
		assertEquals(View.VISIBLE, culture.findViewById(R.id.culture_video_cursor).getVisibility());

		// The back button in the title bar finishes the activity.
		culture.findViewById(R.id.road_point_add_top_back).performClick();
		assertTrue(culture.isFinishing());
	}

	static int rows(ListView list) {
		// The list's adapter wraps the real one because a footer is added; the wrapped count
		// leaves header and footer views out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static String newsId(ListView list, int row) {
		return ((NewsDetailModel) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(row)).getNewsId();
	}

	static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// The first move is claimed by onInterceptTouchEvent, and later events reach the
		// container's onTouchEvent. 390 px of travel halved by the friction is 195 px, past the
		// header height, so the up event starts a refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** The news screen with the first page of channel 58 shown. */
	static CultureFunNewsActivity openNews() {
		CultureFunNewsActivity news = Robolectric.buildActivity(CultureFunNewsActivity.class).setup().get();
		RadioButton first = (RadioButton) news.findViewById(R.id.rb_newslist_domestichot);
		// Waits until the channel buttons carry their labels, which shows that the channel data
		// has arrived.
		StandIn.waitFor(() -> "国内热讯".equals(first.getText().toString()));
		assertEquals("地方动态", ((RadioButton) news.findViewById(R.id.rb_newslist_localdynamic)).getText().toString());
		// Moves the paused main looper's clock forward 360 ms so that tasks posted with a delay of
		// up to that length run.
		ShadowLooper.idleMainLooper(360, MILLISECONDS);
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.news_list_news_list)).getRefreshableView();
		// The first page shows 10 rows.
		StandIn.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		return news;
	}

	@Test
	public void newsShowsChannel58PageByPageRefreshesAndOpensAnArticle() throws Exception {
		CultureFunNewsActivity news = openNews();
		PullToRefreshListView refresh = (PullToRefreshListView) news.findViewById(R.id.news_list_news_list);
		ListView list = refresh.getRefreshableView();

		// 栏目 58 共 11 条：滚到底部加载第 2 页（最后一页）
		PictureNewsTest.scrollToEnd(list);
		StandIn.waitFor(() -> rows(list) == 11);
		// A second scroll to the end after the last page must not load anything more.
		PictureNewsTest.scrollToEnd(list);
		ShadowLooper.idleMainLooper();
		assertEquals(11, rows(list));

		PictureNewsTest.layout(list);
		// Row 1 is the second article, id 582, after 581 in row 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("582", ((NewsDetailModel) intent.getSerializableExtra("NewsDetailModel")).getNewsId());
		// The cultag extra with value "culture" tells the article screen which section opened it.
		assertEquals("culture", intent.getStringExtra("cultag"));

		pull(refresh);
		// Zero padding right after the release shows the refresh began synchronously.
		assertEquals(0, refresh.getPaddingTop());
		// Negative padding again means onRefreshComplete() ran, and only page 1 remains.
		StandIn.waitFor(() -> refresh.getPaddingTop() < 0);
		assertEquals(10, rows(list));

		// 第二个按钮：栏目 58 从第 1 页重新加载
		news.findViewById(R.id.rb_newslist_localdynamic).performClick();
		assertEquals(View.VISIBLE, news.findViewById(R.id.iv_newslist_cursor_localdynamic).getVisibility());
		// The list is emptied as soon as the channel button is tapped, before page 1 arrives.
		assertEquals(0, rows(list));
		ShadowLooper.idleMainLooper(360, MILLISECONDS);
		StandIn.waitFor(() -> rows(list) == 10 && refresh.getPaddingTop() < 0);
		assertEquals("581", newsId(list, 0));
	}

	@Test
	public void aPullATapOnTheFooterOrAChannelSwitchWhileAPageLoads() throws Exception {
		CultureFunNewsActivity news = openNews();
		PullToRefreshListView refresh = (PullToRefreshListView) news.findViewById(R.id.news_list_news_list);
		ListView list = refresh.getRefreshableView();
		// Holds AsyncTask background work until runAll(), so the test can act while a page is
		// still loading.
		PausedExecutorService background = new PausedExecutorService();

		// 第 2 页加载中点第二个按钮：那一页不再显示，列表从第 1 页重新加载
		ShadowPausedAsyncTask.overrideExecutor(background);
		PictureNewsTest.scrollToEnd(list);
		news.findViewById(R.id.rb_newslist_localdynamic).performClick();
		// The page-2 task finishes only after the switch, and its rows must be dropped.
		background.runAll();
		ShadowLooper.idleMainLooper();
		// Puts the normal executor back so the page-1 reload runs by itself.
		ShadowPausedAsyncTask.overrideExecutor(null);
		ShadowLooper.idleMainLooper(360, MILLISECONDS);
		StandIn.waitFor(() -> rows(list) == 10);
		assertEquals("581", newsId(list, 0));

		// 第 2 页加载中下拉和点“更多”都不算，第 2 页照常接在后面
		ShadowPausedAsyncTask.overrideExecutor(background);
		PictureNewsTest.scrollToEnd(list);
		// A pull while page 2 loads must not start a refresh.
		pull(refresh);
		PictureNewsTest.layout(list);
		View footer = list.getChildAt(list.getChildCount() - 1);
		// The last visible child is the footer, at the adapter's last position.
		assertEquals(list.getCount() - 1, list.getPositionForView(footer));
		QuestionTest.tap(list, footer.getTop() + footer.getHeight() / 2f);
		// Tapping the footer starts no activity.
		assertNull(shadowOf(news).getNextStartedActivity());
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.runAll();
		StandIn.waitFor(() -> rows(list) == 11);
		// Page 2's one row, 591, lands at index 10 after the 10 rows of page 1.
		assertEquals("591", newsId(list, 10));
	}

	@Test
	public void aFailedChannelLoadClosesTheLoadingDialog() throws Exception {
		// Binding a socket and closing it at once leaves a port that nothing listens on, so every
		// request through the proxy fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		Robolectric.buildActivity(CultureFunNewsActivity.class).setup();
		// The loading dialog must be closed even though the channel load failed.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
