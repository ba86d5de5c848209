/*
 * Tests the legal-service screens: the home carousel and tiles, the nearby-points map with its
 * popup, route planning from the user's position, the point detail with favourites, share and
 * call, and the paged category search. Most paths begin in search, which opens a search activity
 * for a type and waits for rows; detailOfFirstLawFirm builds on it. The map tests set
 * baidu.location.* system properties to choose the user's position, and tearDown clears them after
 * each test. Favourites are checked straight in the near_legal_sztv table through DatabaseHelper.
 * Failures come from routing requests through a closed local port with StandInServer.useAsProxy.
 */
package com.dorledex.legislation.legalservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.legalservice.activity.LegalServiceActivity;
import com.dorledex.legislation.legalservice.activity.LegalServiceDetailActivity;
import com.dorledex.legislation.legalservice.activity.LegalServiceDetailMapActivity;
import com.dorledex.legislation.legalservice.activity.LegalServiceMap;
import com.dorledex.legislation.legalservice.activity.LegalServiceSearchActivity;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.mainPage.ShowAdvWebAcitivity;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.FileUtil;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.widget.DragableViewGroup;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LegalServiceTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@After
	public void tearDown() {
		// A test that moved the user's position must not pass that position on to the next test.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	/**
	 * Waits for a non-empty result list, so callers must pass a type that has at least one row.
	 */
	private static LegalServiceSearchActivity search(String type) {
		Intent intent = new Intent().putExtra("type", type);
		LegalServiceSearchActivity activity = Robolectric.buildActivity(LegalServiceSearchActivity.class, intent)
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lagal_service_search_result_list);
		StandIn.waitFor(() -> list.getCount() > 0);
		return activity;
	}

	/** Scrolls the list to its last row and stops there (the user's fling to the end). */
	private static void scrollToEnd(ListView list) {
		// setSelection moves the list to the last row. Idling lets the move and layout take effect
		// before the idle scroll state is reported.
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		// Unlike ExamTest's helper, no onScroll call is made. The listener sees the list's real
		// position after setSelection.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tapMap(MapView map, GeoPoint point) {
		// Turns the point into screen pixels with the map's own projection, so the tap lands on
		// the spot where the point is drawn.
		Point p = map.getProjection().toPixels(point, null);
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and one spot, so the map reads them as a tap, not a drag
		// or long press. Both land 10 pixels above the projected point.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
	}

	/**
	 * Type "1" lists law firms; the detail screen is built from the intent that a click on the
	 * first row starts.
	 */
	private static LegalServiceDetailActivity detailOfFirstLawFirm() {
		LegalServiceSearchActivity search = search("1");
		ListView list = (ListView) search.findViewById(R.id.lagal_service_search_result_list);
		// getChildAt(0) is the first row view on screen, passed as the clicked view with position
		// and id 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		return Robolectric.buildActivity(LegalServiceDetailActivity.class, intent).setup().get();
	}

	private static int favouriteRows(Activity activity, String id) {
		Cursor c = new DatabaseHelper(activity).getReadableDatabase()
				.rawQuery("SELECT * FROM near_legal_sztv WHERE id=? and userId=1001", new String[] { id });
		int n = c.getCount();
		// The cursor is closed before returning, since each call opens a new query.
		c.close();
		return n;
	}

	@Test
	public void homeShowsTheCarouselAndItsTilesOpenTheMapTheCategoriesAndTheSights() {
		// SplashActivity sets up the image cache before any screen shows
		FileUtil.initImageCache(RuntimeEnvironment.getApplication());
		LegalServiceActivity activity = Robolectric.buildActivity(LegalServiceActivity.class).setup().get();
		DragableViewGroup carousel = (DragableViewGroup) activity.findViewById(R.id.main_page_group);
		// The carousel fills in after its load, so the test waits for all 3 pages.
		StandIn.waitFor(() -> carousel.getChildCount() == 3);
		assertEquals(View.VISIBLE, carousel.getVisibility());
		carousel.getChildAt(1).performClick();
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowAdvWebAcitivity.class.getName(), ad.getComponent().getClassName());
		// Clicking carousel page 1 opens the web page for that page's address.
		assertEquals("http://server.example/page/ad_exam.html", ad.getStringExtra("URL"));

		activity.findViewById(R.id.legal_service_point).performClick();
		assertEquals(LegalServiceMap.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		int[] tiles = { R.id.lawyer_object, R.id.lawyer_service, R.id.lawyer_identify, R.id.lawyer_just, R.id.lawyer_help,
				R.id.lawyer_culture };
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			Intent search = shadowOf(activity).getNextStartedActivity();
			assertEquals(LegalServiceSearchActivity.class.getName(), search.getComponent().getClassName());
			// Tile i opens search with type i+1. For example lawyer_identify, at index 2, sends
			// "3", the type whose hint asks for 司法鉴定机构 below.
			assertEquals(String.valueOf(i + 1), search.getStringExtra("type"));
		}
	}

	@Test
	public void mapMarksNearbyPointsAndAMarkerShowsItsPopupDetailAndPhone() {
		LegalServiceMap activity = Robolectric.buildActivity(LegalServiceMap.class).setup().get();
		MapView map = (MapView) activity.findViewById(R.id.taxi_connect_mapView);
		// The loading dialog closing marks that the nearby points have arrived. Idling then draws
		// the markers.
		StandIn.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		ShadowLooper.idleMainLooper();

		// the nearest point, 姑苏明理律师事务所 (id 1), at its Baidu coordinates
		tapMap(map, new GeoPoint(31302100, 120587100));
		// The popup is filled from the tapped marker's point.
		assertEquals("姑苏明理律师事务所", text(activity, R.id.legal_service_map_pop_name));
		assertEquals("地址：姑苏区人民路258号", text(activity, R.id.legal_service_map_pop_address));
		assertEquals("0512-65110001", text(activity, R.id.legal_service_map_pop_phone));

		activity.findViewById(R.id.legal_service_map_pop_name_layout).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegalServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", ((LegalServiceModel) detail.getSerializableExtra("data")).getId());
		// lat_baidu "31.3021" is the tapped latitude 31302100 divided by 1,000,000, the GeoPoint
		// scale.
		assertEquals("31.3021", detail.getStringExtra("lat_baidu"));

		activity.findViewById(R.id.legal_service_map_pop_phone_iamge).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0512-65110001", call.getDataString());

		// a tap away from the markers closes the popup
		tapMap(map, new GeoPoint(31270000, 120560000));
		// The popup view is taken out of the layout, so findViewById finds nothing.
		assertEquals(null, activity.findViewById(R.id.legal_service_map_pop_name));

		// the locate button asks again and the map follows the new position
		System.setProperty("baidu.location.lat", "31.3178");
		// The new position is set before the locate tap, which asks for the position again.
		System.setProperty("baidu.location.lng", "120.6702");
		activity.findViewById(R.id.legal_service_map_location).performClick();
		ShadowLooper.idleMainLooper();
		// The center is 31.3178 and 120.6702 times 1,000,000.
		assertEquals(new GeoPoint(31317800, 120670200), map.getMapCenter());
	}

	@Test
	public void detailHeadOpensTheTitledMapWhichPlansDriveBusAndWalkRoutesFromTheUser() {
		LegalServiceDetailActivity detail = detailOfFirstLawFirm();
		detail.findViewById(R.id.legal_service_detail_head).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(LegalServiceDetailMapActivity.class.getName(), intent.getComponent().getClassName());

		// The position must be set before the activity is built, since the map centers on it when
		// it opens.
		System.setProperty("baidu.location.lat", "31.2800");
		System.setProperty("baidu.location.lng", "120.5600");
		LegalServiceDetailMapActivity activity = Robolectric.buildActivity(LegalServiceDetailMapActivity.class, intent)
				.setup().get();
		MapView map = (MapView) activity.findViewById(R.id.taxi_connect_mapView);
		ShadowLooper.idleMainLooper();
		assertEquals("姑苏明理律师事务所", text(activity, R.id.common_title_text));
		// The map opens centered on the user (31.28, 120.56), not on the point.
		assertEquals(new GeoPoint(31280000, 120560000), map.getMapCenter());

		activity.findViewById(R.id.common_title_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("驾车", shadowOf(dialog).getItems()[0]);
		// The center is moved to the point first, so the later check shows that planning a route
		// moves the map back to the user.
		map.getController().setCenter(new GeoPoint(31302100, 120587100));
		// Item 0 is driving, 1 is bus and 2 is walking.
		shadowOf(dialog).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		// The newest overlay is last in the list.
		Overlay route = map.getOverlays().get(map.getOverlays().size() - 1);
		assertTrue(route instanceof RouteOverlay);
		// the route starts where the user is
		assertEquals(new GeoPoint(31280000, 120560000), map.getMapCenter());

		activity.findViewById(R.id.common_title_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		Overlay bus = map.getOverlays().get(map.getOverlays().size() - 1);
		assertTrue(bus instanceof TransitOverlay);
		// Each new plan removes the previous route's overlay; only the latest stays on the map.
		assertFalse(map.getOverlays().contains(route));

		activity.findViewById(R.id.common_title_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		assertTrue(map.getOverlays().get(map.getOverlays().size() - 1) instanceof RouteOverlay);
		assertFalse(map.getOverlays().contains(bus));
	}

	@Test
	public void detailShowsThePointAndFavouritesItForAUserOnly() throws Exception {
		LegalServiceDetailActivity detail = detailOfFirstLawFirm();
		assertEquals("姑苏明理律师事务所", text(detail, R.id.legal_service_detail_head_name));
		assertEquals("姑苏区人民路258号", text(detail, R.id.legal_service_detail_head_address));
		assertEquals("王明理", text(detail, R.id.legal_service_detail_principal));
		assertEquals("215001", text(detail, R.id.legal_service_detail_sms_number));
		assertEquals("0512-65110001", text(detail, R.id.legal_service_detail_phone_number));

		// a guest is sent to log in
		detail.findViewById(R.id.common_title_right_two).performClick();
		// Without a login the favourite tap shows a toast, opens login and writes no row.
		assertEquals("登录后才能收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, favouriteRows(detail, "1"));

		StandIn.loginSeedUser();
		detail.findViewById(R.id.common_title_right_two).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The row is written off the main thread, so the test waits for it.
		StandIn.waitFor(() -> favouriteRows(detail, "1") == 1);
		// The detail screen sets RESULT_OK once a favourite has changed.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// opened again, the point shows as a favourite and a tap takes it out
		Intent again = new Intent().putExtra("data", detail.getIntent().getSerializableExtra("data"));
		// The second screen gets only the data extra and finds the stored favourite itself.
		LegalServiceDetailActivity second = Robolectric.buildActivity(LegalServiceDetailActivity.class, again).setup().get();
		second.findViewById(R.id.common_title_right_two).performClick();
		assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, favouriteRows(second, "1"));
		// quick taps on and off: each off takes back the favourite that the tap before is still
		// storing, and no thread fails (a failure on any thread ends the app)
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The array lets the lambda record an uncaught exception from any thread.
		Throwable[] crash = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		// Ten taps form five on-off pairs, so the point must end with no favourite row: 0 rows, as
		// it began.
		for (int i = 0; i < 10; i++) {
			second.findViewById(R.id.common_title_right_two).performClick();
		}
		// The sleep gives the background writes time to finish before the handler is restored.
		Thread.sleep(500);
		// The handler is restored before the assertions, so a failed check does not leave the
		// capturing handler in place for later tests.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(null, crash[0]);
		assertEquals(0, favouriteRows(second, "1"));

		// share and call
		second.findViewById(R.id.common_title_right).performClick();
		Intent share = shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share opens a chooser whose wrapped intent carries the point's address in its text.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("姑苏区人民路258号"));
		second.findViewById(R.id.legal_service_detail_phone).performClick();
		assertEquals("tel:0512-65110001", shadowOf(second).getNextStartedActivity().getDataString());
	}

	@Test
	public void searchListsATypePageByPageToTheLastAndAKeywordNarrowsIt() {
		LegalServiceSearchActivity activity = search("3");
		ListView list = (ListView) activity.findViewById(R.id.lagal_service_search_result_list);
		// Type "3" has a single row.
		assertEquals(1, list.getCount());
		assertEquals("查询司法鉴定机构", ((EditText) activity.findViewById(R.id.bicyle_search_edit)).getHint().toString());

		activity = search("1");
		ListView lawFirms = (ListView) activity.findViewById(R.id.lagal_service_search_result_list);
		assertEquals(5, lawFirms.getCount());
		scrollToEnd(lawFirms);
		// The first page holds 5 rows and the scroll brings in 2 more, 7 in all.
		StandIn.waitFor(() -> lawFirms.getCount() == 7);
		// the last page: a further scroll asks for nothing
		ShadowLooper.idleMainLooper();
		Dialog loading = ShadowProgressDialog.getLatestDialog();
		scrollToEnd(lawFirms);
		ShadowLooper.idleMainLooper();
		// The same dialog object means no new loading dialog was shown, so no further page was
		// requested.
		assertSame(loading, ShadowProgressDialog.getLatestDialog());
		assertEquals(7, lawFirms.getCount());

		((EditText) activity.findViewById(R.id.bicyle_search_edit)).setText("明德");
		// The button reads 搜索 while the box holds text.
		assertEquals("搜索", text(activity, R.id.bicycle_map_search));
		activity.findViewById(R.id.bicycle_map_search).performClick();
		StandIn.waitFor(() -> lawFirms.getCount() == 1);
		ShadowLooper.idleMainLooper();
		// Idling lays out the filtered row, so getChildAt(0) exists.
		lawFirms.performItemClick(lawFirms.getChildAt(0), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegalServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("园区明德律师事务所", ((LegalServiceModel) detail.getSerializableExtra("data")).getName());

		activity.findViewById(R.id.bicyle_search_clear).performClick();
		// Clearing the box turns the button into 取消, and a tap then closes the screen.
		assertEquals("取消", text(activity, R.id.bicycle_map_search));
		activity.findViewById(R.id.bicycle_map_search).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchWithNoResultOrAFailedReplySaysSoAndEmptiesTheList() throws Exception {
		LegalServiceSearchActivity activity = search("1");
		ListView list = (ListView) activity.findViewById(R.id.lagal_service_search_result_list);
		// a failed reply shows none of the earlier rows again
		try (ServerSocket closed = new ServerSocket(0)) {
			// Requests made after this line go to a port with nothing listening.
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		((EditText) activity.findViewById(R.id.bicyle_search_edit)).setText("明德");
		activity.findViewById(R.id.bicycle_map_search).performClick();
		StandIn.waitFor(() -> "请求数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// The 5 rows shown earlier are cleared; a failed reply leaves the list empty.
		assertEquals(0, list.getCount());

		// Starting again gives working replies, so the next empty result is a real empty reply,
		// not a failure.
		StandIn.start();
		((EditText) activity.findViewById(R.id.bicyle_search_edit)).setText("不存在的名称");
		activity.findViewById(R.id.bicycle_map_search).performClick();
		StandIn.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		// A keyword that matches nothing toasts 暂无数据 and also leaves 0 rows.
		assertEquals(0, list.getCount());
	}

	@Test
	public void cultureSightsListPageByPageAndARowOpensItsPage() {
		LegalServiceSearchActivity activity = search("6");
		ListView list = (ListView) activity.findViewById(R.id.lagal_service_search_result_list);
		assertEquals("法治文化景观", text(activity, R.id.common_title_text));
		// The culture type hides bicycle_map_top.
		assertEquals(View.GONE, activity.findViewById(R.id.bicycle_map_top).getVisibility());
		assertEquals(5, list.getCount());
		scrollToEnd(list);
		// The second page adds one row, 6 in all.
		StandIn.waitFor(() -> list.getCount() == 6);
		ShadowLooper.idleMainLooper();

		// Row 5 is the one loaded by the second page.
		list.performItemClick(list.getChildAt(5), 5, 5);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowAdvWebAcitivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("URL");
		// The page at that address is fetched with HttpConnUtil.getHttpContent and must name the
		// sight.
		assertTrue(HttpConnUtil.getHttpContent(url).contains("阳澄湖廉政文化馆"));
	}
}
