package com.dorledex.legislation.culture;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowLooper;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.NewsImageNewsListActivity;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.news.picture.PictureNewsTest;
import com.dorledex.legislation.news.video.VideoNewsActivity;
import com.dorledex.legislation.util.widget.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class CultureTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	static String currentTabClass(TabHost tabs) {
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
		int cursor = culture.getResources().getColor(R.color.cursor);
		assertEquals(cursor, ((TextView) culture.findViewById(R.id.culture_pic)).getCurrentTextColor());
		assertEquals(View.VISIBLE, culture.findViewById(R.id.culture_pic_cursor).getVisibility());
		assertEquals(View.GONE, culture.findViewById(R.id.culture_news_cursor).getVisibility());

		culture.findViewById(R.id.culture_video).performClick();
		assertEquals(2, tabs.getCurrentTab());
		assertEquals(VideoNewsActivity.class.getName(), currentTabClass(tabs));
		assertEquals(View.VISIBLE, culture.findViewById(R.id.culture_video_cursor).getVisibility());

		culture.findViewById(R.id.road_point_add_top_back).performClick();
		assertTrue(culture.isFinishing());
	}

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void newsShowsTheChannelsAndChannel58PageByPageRefreshesAndOpensAnArticle() throws Exception {
		CultureFunNewsActivity news = Robolectric.buildActivity(CultureFunNewsActivity.class).setup().get();
		RadioButton first = (RadioButton) news.findViewById(R.id.rb_newslist_domestichot);
		StandIn.waitFor(() -> "国内热讯".equals(first.getText().toString()));
		assertEquals("地方动态", ((RadioButton) news.findViewById(R.id.rb_newslist_localdynamic)).getText().toString());
		ShadowLooper.idleMainLooper(360, MILLISECONDS);
		PullToRefreshListView refresh = (PullToRefreshListView) news.findViewById(R.id.news_list_news_list);
		ListView list = refresh.getRefreshableView();
		StandIn.waitFor(() -> list.getAdapter() != null && rows(list) == 10);

		// 滚到底部加载第 2 页（最后一页）
		PictureNewsTest.scrollToEnd(list);
		StandIn.waitFor(() -> rows(list) == 11);
		PictureNewsTest.scrollToEnd(list);
		ShadowLooper.idleMainLooper();
		assertEquals(11, rows(list));

		PictureNewsTest.layout(list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("582", ((NewsDetailModel) intent.getSerializableExtra("NewsDetailModel")).getNewsId());
		assertEquals("culture", intent.getStringExtra("cultag"));

		pull(refresh);
		assertEquals(0, refresh.getPaddingTop());
		StandIn.waitFor(() -> refresh.getPaddingTop() < 0);
		assertEquals(10, rows(list));

		// 第二个栏目：同一页重新加载
		news.findViewById(R.id.rb_newslist_localdynamic).performClick();
		assertEquals(View.VISIBLE, news.findViewById(R.id.iv_newslist_cursor_localdynamic).getVisibility());
		assertEquals(0, rows(list));
		ShadowLooper.idleMainLooper(360, MILLISECONDS);
		StandIn.waitFor(() -> rows(list) == 10 && refresh.getPaddingTop() < 0);
	}
}
