/*
 * Tests the picture-news screens with Robolectric: the list that shows two stories to a row and
 * pages on scroll, and the gallery of one story. The gallery tests cover captions, the full-screen
 * toggle, the slideshow, favourites, saving, sharing and the grid of all images. Gallery tests get
 * there as the app does: storyIntent() opens the list, taps the first image and captures the
 * Intent, and story() builds the gallery from it and waits for the counter to read 1/3. Failures
 * come from StandInServer.useAsProxy, pointed either at a port with nothing listening or at a
 * local HttpServer that answers with an HTML page. Favourites are checked both in the app's
 * NEWS_STORE table through storedRows() and in Store.users.
 */
package com.dorledex.legislation.news.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.culture.PicModel;
import com.dorledex.legislation.news.NewsCommentActivity;
import com.dorledex.legislation.news.NewsImageNewsDetailActivity;
import com.dorledex.legislation.news.NewsImageNewsDetailAllImageActivity;
import com.dorledex.legislation.news.NewsImageNewsListActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.FileUtil;
import com.dorledex.legislation.util.widget.MatrixGallery;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.controller.UMSocialService;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PictureNewsTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Set before each test. The saving test passes the same value to FileUtil.getCacheFile so
		// it looks for the image where the screen cached it.
		Constant.IMAGE_CACHE_DIR = "";
	}

	/**
	 * Runs pending main-looper work first so adapter changes are applied, then lays the view out
	 * in a 480 by 2400 px box so that the rows the tests reach through getChildAt exist as
	 * children.
	 */
	public static void layout(View view) {
		ShadowLooper.idleMainLooper();
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 2400);
	}

	/** The list reports that the user scrolled to its end and let go. */
	public static void scrollToEnd(ListView list) throws Exception {
		// Fetches the listener the screen set, through reflection on AbsListView's private
		// mOnScrollListener, and calls it directly instead of scrolling. onScroll is told that the
		// first visible row is 0 and that all rows are visible; for example, 3 adapter rows give
		// onScroll(list, 0, 3, 3), so the last row counts as shown.
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
		int count = list.getAdapter().getCount();
		listener.onScroll(list, 0, count, count);
		// The idle state follows the position, in the order a real scroll ends.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The Intent with which the list opens story 701 (三张图片). */
	static Intent storyIntent() {
		NewsImageNewsListActivity list = Robolectric.buildActivity(NewsImageNewsListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.news_image_news_list_view);
		// Page one has four stories: two rows plus the 更多 footer make 3.
		StandIn.waitFor(() -> listView.getAdapter().getCount() == 3);
		layout(listView);
		// The left image of the first row is story 701.
		listView.getChildAt(0).findViewById(R.id.news_image_news_list_item_image).performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	/** The gallery of story 701, opened from the list as the app does. */
	static ActivityController<NewsImageNewsDetailActivity> story() {
		ActivityController<NewsImageNewsDetailActivity> detail = Robolectric.buildActivity(NewsImageNewsDetailActivity.class,
				storyIntent()).setup();
		TextView title = (TextView) detail.get().findViewById(R.id.news_image_news_detail_top_title);
		// The counter reads 1/3 only once the story's three images have loaded; returning the
		// controller lets tests drive the lifecycle.
		StandIn.waitFor(() -> "1/3".equals(title.getText().toString()));
		return detail;
	}

	static NewsImageNewsDetailActivity openStory() {
		return story().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listPagesTwoARowUpToTheLastPageAndOpensTheGallery() throws Exception {
		NewsImageNewsListActivity list = Robolectric.buildActivity(NewsImageNewsListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.news_image_news_list_view);
		// 第 1 页 4 条：两行加“更多”
		StandIn.waitFor(() -> listView.getAdapter().getCount() == 3);
		layout(listView);
		// Each row carries two stories, the left in title and the right in title1.
		View row = listView.getChildAt(1);
		assertEquals("法治文化公园开园", ((TextView) row.findViewById(R.id.news_image_news_list_item_title)).getText().toString());
		assertEquals("禁毒宣传进社区", ((TextView) row.findViewById(R.id.news_image_news_list_item_title1)).getText().toString());

		// 第 2 页是最后一页：加载中再滚动不多请求；2 条，“更多”去掉，再滚动不再请求
		PausedExecutorService background = new PausedExecutorService();
		// With loads held, the second scrollToEnd must not ask for page two again.
		ShadowPausedAsyncTask.overrideExecutor(background);
		scrollToEnd(listView);
		scrollToEnd(listView);
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.runAll();
		StandIn.waitFor(() -> listView.getFooterViewsCount() == 0);
		// Page two's two stories add a third row, and 更多 is removed: 2 + 1 footer = 3 before, 3 +
		// 0 = 3 after.
		assertEquals(3, listView.getAdapter().getCount());
		scrollToEnd(listView);
		ShadowLooper.idleMainLooper();
		// An unchanged count shows that no further page was asked for.
		assertEquals(3, listView.getAdapter().getCount());

		layout(listView);
		// The right image of the third row is the sixth story, 706.
		listView.getChildAt(2).findViewById(R.id.news_image_news_list_item_image1).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsImageNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		PicModel.data item = (PicModel.data) intent.getSerializableExtra("ImageNewsListItemModel");
		assertEquals("706", item.getId());
		assertEquals("法律服务下乡", item.getTitle());
	}

	@Test
	public void listOfAFailedLoadDropsTheFooter() throws Exception {
		// Opening and closing a ServerSocket frees a port that nothing listens on, so requests
		// through it as a proxy fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		NewsImageNewsListActivity list = Robolectric.buildActivity(NewsImageNewsListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.news_image_news_list_view);
		// After the failed first load the footer goes and no rows remain.
		StandIn.waitFor(() -> listView.getFooterViewsCount() == 0);
		assertEquals(0, listView.getAdapter().getCount());
	}

	@Test
	public void aLaterPageThatIsNoJsonAddsNothing() throws Exception {
		NewsImageNewsListActivity list = Robolectric.buildActivity(NewsImageNewsListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.news_image_news_list_view);
		StandIn.waitFor(() -> listView.getAdapter().getCount() == 3);
		// 第 2 页的回答是一张网页（如上网认证页）
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", exchange -> {
			byte[] body = "<html>请先登录</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
		// Every later request now gets the HTML page instead of JSON.
		StandInServer.useAsProxy(page.getAddress().getPort());
		scrollToEnd(listView);
		StandIn.waitFor(() -> listView.getFooterViewsCount() == 0);
		page.stop(0);
		// Only the two page-one rows remain once the 更多 footer is dropped; the HTML adds no
		// stories.
		assertEquals(2, listView.getAdapter().getCount());
	}

	@Test
	public void aFailedGalleryLoadLeavesItEmptyAndShareDoesNothing() throws Exception {
		// Captured before the proxy is broken, so the list itself still loads.
		Intent intent = storyIntent();
		try (ServerSocket closed = new ServerSocket(0)) {
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		NewsImageNewsDetailActivity detail = Robolectric.buildActivity(NewsImageNewsDetailActivity.class, intent).setup().get();
		// Waits for the loading dialog the gallery shows to close after its request fails.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((MatrixGallery) detail.findViewById(R.id.news_image_news_detail_image_gallery)).getCount());
		detail.findViewById(R.id.news_image_news_detail_buttom_share).performClick();
		// Sharing with no image loaded leaves the screen open.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void galleryShowsCountAndCaptionsTogglesFullScreenAndPicksFromAllImages() {
		NewsImageNewsDetailActivity detail = openStory();
		assertEquals("国家宪法日主题活动", text(detail, R.id.news_image_news_detail_introduce_title_text));
		assertEquals("市民在广场参观宪法宣传展板。", text(detail, R.id.news_image_news_detail_introduce_content));
		View content = detail.findViewById(R.id.news_image_news_detail_introduce_content);
		// The caption is hidden until the introduce bar is tapped.
		assertEquals(View.GONE, content.getVisibility());
		detail.findViewById(R.id.news_image_news_detail_buttom_introduce_layout).performClick();
		assertEquals(View.VISIBLE, content.getVisibility());

		MatrixGallery gallery = (MatrixGallery) detail.findViewById(R.id.news_image_news_detail_image_gallery);
		View top = detail.findViewById(R.id.news_image_news_detail_top_layout);
		// Tapping an image hides the top bar, and a second tap shows it again.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		assertEquals(View.GONE, top.getVisibility());
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		assertEquals(View.VISIBLE, top.getVisibility());

		detail.findViewById(R.id.news_image_news_detail_top_all_image).performClick();
		IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(NewsImageNewsDetailAllImageActivity.class.getName(), started.intent.getComponent().getClassName());
		NewsImageNewsDetailAllImageActivity all = Robolectric.buildActivity(NewsImageNewsDetailAllImageActivity.class,
				started.intent).setup().get();
		assertEquals("国家宪法日主题活动", text(all, R.id.common_title_text));
		GridView grid = (GridView) all.findViewById(R.id.news_image_news_detail_all_image_grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		// Picks the third image in the grid, which finishes the grid with RESULT_OK.
		grid.performItemClick(null, 2, 2);
		assertTrue(all.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());

		// Hands the grid's result back to the gallery by hand, because the two activities were
		// built separately.
		shadowOf(detail).receiveResult(started.intent, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		layout(gallery);
		// Position 2 is shown 1-based as 3/3, with the third image's caption.
		assertEquals(2, gallery.getSelectedItemPosition());
		assertEquals("3/3", text(detail, R.id.news_image_news_detail_top_title));
		assertEquals("宪法宣誓仪式现场。", text(detail, R.id.news_image_news_detail_introduce_content));

		detail.findViewById(R.id.news_image_news_detail_buttom_comment).performClick();
		Intent comment = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("701", comment.getStringExtra("newsId"));
		// The comments screen is opened with newsType 5 for picture news.
		assertEquals(5, comment.getIntExtra("newsType", 0));
	}

	@Test
	public void slideshowAdvancesWrapsAndStopsOnATouchOrWhenTheScreenCloses() {
		ActivityController<NewsImageNewsDetailActivity> screen = story();
		NewsImageNewsDetailActivity detail = screen.get();
		MatrixGallery gallery = (MatrixGallery) detail.findViewById(R.id.news_image_news_detail_image_gallery);
		// Starts from the second image, index 1.
		gallery.setSelection(1);
		detail.findViewById(R.id.news_image_news_detail_buttom_filmstrip).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.news_image_news_detail_buttom_layout).getVisibility());
		// Each 2000 ms of looper time advances one image: 1 to 2, then 2 wraps to 0.
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		assertEquals(2, gallery.getSelectedItemPosition());
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		assertEquals(0, gallery.getSelectedItemPosition());

		long now = SystemClock.uptimeMillis();
		// A touch anywhere on the screen stops the slideshow, so 4000 ms later the image is
		// unchanged.
		detail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper(4000, MILLISECONDS);
		assertEquals(0, gallery.getSelectedItemPosition());

		// 放映中按返回键
		detail.findViewById(R.id.news_image_news_detail_buttom_filmstrip).performClick();
		detail.onBackPressed();
		// Back and then destroy end the slideshow, so later delayed steps do not move the gallery.
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(4000, MILLISECONDS);
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	static int storedRows(Activity activity, String newsId) {
		SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
		// Counts picture favourites (TYPE=0) for the news id.
		Cursor cursor = db.rawQuery("SELECT userId FROM NEWS_STORE WHERE TYPE=0 AND NEWS_ID=?", new String[] { newsId });
		int count = cursor.getCount();
		if (cursor.moveToFirst()) {
			// Only the first row's user is checked.
			assertEquals("1001", cursor.getString(0));
		}
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void favouriteAndUnfavouriteLocallyAndOnTheServer() {
		StandIn.loginSeedUser();
		NewsImageNewsDetailActivity detail = openStory();
		View favourite = detail.findViewById(R.id.news_image_news_detail_buttom_favourite);
		favourite.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, storedRows(detail, "701"));
		// The server records the favourite as 3/701 for user 1001.
		StandIn.waitFor(() -> Store.users.get(1001).collected.contains("3/701"));

		// 重新打开时仍是已收藏，再点取消
		detail.finish();
		// A reopened gallery reads the favourite state back, so the next tap cancels it.
		detail = openStory();
		detail.findViewById(R.id.news_image_news_detail_buttom_favourite).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedRows(detail, "701"));
		StandIn.waitFor(() -> !Store.users.get(1001).collected.contains("3/701"));

		// 未登录时收藏的不算登录用户的
		Constant.userId = 0;
		openStory().findViewById(R.id.news_image_news_detail_buttom_favourite).performClick();
		StandIn.loginSeedUser();
		openStory().findViewById(R.id.news_image_news_detail_buttom_favourite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesAndSharesTheCurrentImage() {
		// Saving needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewsImageNewsDetailActivity detail = openStory();
		String url = "http://legal-news.example/img/pic_701_1.png";
		// Waits until the current image is cached before asking to save it.
		StandIn.waitFor(() -> FileUtil.getCacheFile("", url).exists());

		detail.findViewById(R.id.news_image_news_detail_buttom_download).performClick();
		StandIn.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		// The saved file is named by the URL's hashCode under legislation/ on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "legislation/" + url.hashCode() + ".png").exists());
		detail.findViewById(R.id.news_image_news_detail_buttom_download).performClick();
		// A second save of the same image reports that the file already exists.
		StandIn.waitFor(() -> "文件已存在".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.news_image_news_detail_buttom_share).performClick();
		UMSocialService.SharedContent shared = UMSocialService.getLastShared();
		assertEquals("国家宪法日主题活动", shared.title);
		assertEquals(url, shared.url);
		// The shared text is the title, a space, then the current image's caption.
		assertEquals("国家宪法日主题活动 市民在广场参观宪法宣传展板。", shared.text);
		assertFalse(detail.isFinishing());
	}
}
