/*
 * Drives the home screen under Robolectric: setUp builds MainPageActivity through its full
 * lifecycle, then each test taps views and reads the intent the activity started. The news grids,
 * the carousel and the happy-learn badge fill in asynchronously, so tests block on StandIn.waitFor
 * until a view shows loaded data before they check counts, texts and extras. click and assertOpens
 * carry the shared tap-then-check-target pattern. The happy-learn test also depends on login state
 * and on a pause/resume cycle to refresh the badge.
 */
package com.dorledex.legislation.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.culture.CultureActivity;
import com.dorledex.legislation.exam.ExamActivity;
import com.dorledex.legislation.happylearn.HappyLearnActivity;
import com.dorledex.legislation.legalservice.activity.LegalServiceActivity;
import com.dorledex.legislation.news.NewNewsListAcitvity;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.personal.activity.PersonalMainActivity;
import com.dorledex.legislation.util.FileUtil;
import com.dorledex.legislation.util.SharedprefUtil;
import com.dorledex.legislation.zixun.ZiXunActivity;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	private ActivityController<MainPageActivity> controller;
	private MainPageActivity home;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// 启动页先建好图片缓存目录，再打开首页
		FileUtil.initImageCache(RuntimeEnvironment.getApplication());
		// setup() runs create, start, postCreate, resume and visible in turn, so views are laid
		// out and the first loads have begun before a test runs.
		controller = Robolectric.buildActivity(MainPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)).setup();
		home = controller.get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only intents started
	 * after the last one; it returns null when the click started nothing, such as when it only
	 * showed a dialog.
	 */
	private Intent click(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void newsGridsShowTheServerBlocksAndOpenTheArticleOrTheList() {
		GridView hot = (GridView) home.findViewById(R.id.inland_gridview);
		GridView feed = (GridView) home.findViewById(R.id.local_gridview);
		// Only the second grid is polled; the count checks below then confirm that the first grid
		// had filled too.
		StandIn.waitFor(() -> feed.getCount() > 0);
		assertEquals(4, hot.getCount());
		assertEquals(3, feed.getCount());
		assertEquals("国内热讯", ((TextView) home.findViewById(R.id.inland_head_point)).getText().toString());
		assertEquals("地方动态", ((TextView) home.findViewById(R.id.inland_head_localtion)).getText().toString());
		// The cell for position 1 is built straight from the adapter, so the text check does not
		// depend on which cells the GridView laid out.
		View cell = feed.getAdapter().getView(1, null, feed);
		assertEquals("区法院开设夜间诉讼服务窗口", ((TextView) cell).getText().toString());

		feed.performItemClick(cell, 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertOpens(NewsContentActivity.class, intent);
		NewsDetailModel news = (NewsDetailModel) intent.getSerializableExtra("NewsDetailModel");
		assertEquals("202", news.getNewsId());
		assertEquals("http://server.example/news/Clientview/202.html", news.getHref());

		// Both header taps open the full list, and newsType picks the section: 0 for the first
		// block, 1 for the second, and -1 would show a missing extra.
		intent = click(R.id.inland_head_layout);
		assertOpens(NewNewsListAcitvity.class, intent);
		assertEquals(0, intent.getIntExtra("newsType", -1));
		assertEquals(1, click(R.id.local_head_layout).getIntExtra("newsType", -1));
	}

	@Test
	public void carouselShowsTheTypeThreeAdsAndATapOpensItsLink() {
		ViewGroup group = (ViewGroup) home.findViewById(R.id.main_page_group);
		// Once any page exists all three are expected, with one indicator per page in
		// main_page_location and the progress bar hidden.
		StandIn.waitFor(() -> group.getChildCount() > 0);
		assertEquals(3, group.getChildCount());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.main_page_location)).getChildCount());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.main_page_progress_bar).getVisibility());

		group.getChildAt(1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertOpens(ShowAdvWebAcitivity.class, intent);
		assertEquals("http://server.example/page/ad_exam.html", intent.getStringExtra("URL"));
		assertEquals("", intent.getStringExtra("NAME"));
		// Starting the web screen from that same intent checks the whole hand-off: the URL extra
		// must become the WebView's loaded address.
		ShowAdvWebAcitivity web = Robolectric.buildActivity(ShowAdvWebAcitivity.class, intent).setup().get();
		assertEquals("http://server.example/page/ad_exam.html",
				shadowOf((WebView) web.findViewById(R.id.common_web_view)).getLastLoadedUrl());
	}

	@Test
	public void tilesOpenTheirAreasAndThePersonalButtonTheCentre() {
		assertOpens(NewNewsListAcitvity.class, click(R.id.fazhiqianyan));
		assertOpens(ZiXunActivity.class, click(R.id.falvzixun));
		assertOpens(LegalServiceActivity.class, click(R.id.falvfuwu));
		assertOpens(CultureActivity.class, click(R.id.fazhiwenhua));
		assertOpens(ExamActivity.class, click(R.id.sikaofuwu));
		assertOpens(PersonalMainActivity.class, click(R.id.main_personal_btn));
	}

	@Test
	public void happyLearnAsksAGuestToLogInAndShowsTheBadgeUntilAUserOpensTheIssue() {
		View tile = home.findViewById(R.id.kuailexuefa);
		// The badge is read back from the resource the tile's background was built from; the red
		// variant is set asynchronously.
		StandIn.waitFor(() -> shadowOf(tile.getBackground()).getCreatedFromResId() == R.drawable.main_page_kuailexuefared);

		// A guest's tap starts no activity, so click returns null; a dialog appears instead.
		assertNull(click(R.id.kuailexuefa));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲~注册用户方可答题积分，30分就可获10元话费啦，快快加入我们吧！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks go through a main-thread message, so the looper is drained before
		// the login intent is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		assertOpens(LoginActivity.class, shadowOf(home).getNextStartedActivity());

		StandIn.loginSeedUser();
		assertOpens(HappyLearnActivity.class, click(R.id.kuailexuefa));
		assertEquals("3", SharedprefUtil.get(home, "qs_data", "0"));
		// Only the pause/resume cycle makes the tile recheck its badge, and the plain drawable
		// still arrives asynchronously.
		controller.pause().resume();
		StandIn.waitFor(() -> shadowOf(tile.getBackground()).getCreatedFromResId() == R.drawable.main_page_kuailexuefa);
	}
}
