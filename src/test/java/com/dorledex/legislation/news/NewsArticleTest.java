/*
 * Opens NewsContentActivity on the first item returned by NewsRestService.getNewsList("1", "1")
 * and drives its bottom bar. open waits for the comment count in the title bar, so each check
 * starts on a loaded page. A guest's comment or favourite tap toasts and routes to LoginActivity;
 * after StandIn.loginSeedUser the same taps post a comment, read back through the comment service,
 * or add and remove a favourite row in news_context_sztv. The font test brings up the popup by
 * reporting page progress 100 and reads the class name from the javascript URL each button loads.
 */
package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.model.NewsCommentModel;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.news.service.NewsRestService;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.StaticMethod;
import com.umeng.socialize.controller.UMSocialService;

/** The article: its page, its comment count, a comment, the favourite and the share. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {
	private NewsDetailModel news;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// the first row of 国内热讯, as the news list hands it on
		news = NewsRestService.getNewsList("1", "1").getData().getList().get(0);
	}

	private NewsContentActivity open() {
		Intent intent = new Intent().putExtra("NewsDetailModel", news);
		NewsContentActivity activity = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		// The right title text is the count and two spaces; 12 is the count before any comment.
		StandIn.waitFor(() -> "12评论  ".equals(Screens.text(activity, R.id.common_title_right)));
		return activity;
	}

	/**
	 * Reads the newest toast and pops the next started intent, so it must run right after the
	 * guest's tap.
	 */
	private static void assertSentToLogin(Activity activity, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private int favourites() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Counts only favourite rows for article 101 and user 1001, the seeded user's id.
		Cursor cursor = db.rawQuery("SELECT news_url FROM news_context_sztv WHERE news_id=? AND favorite=1 AND userId=1001",
				new String[] { "101" });
		int count = cursor.getCount();
		// When a row exists its stored URL must be the article href; an empty cursor skips the
		// check and yields 0.
		if (cursor.moveToFirst()) {
			assertEquals(news.getHref(), cursor.getString(0));
		}
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void showsTheCommentCountAndPostsACommentOnceLoggedIn() {
		NewsContentActivity activity = open();
		activity.findViewById(R.id.news_content_buttom_comment).performClick();
		assertSentToLogin(activity, "登录后才可以发表评论");

		StandIn.loginSeedUser();
		activity.findViewById(R.id.news_content_buttom_comment).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.news_content_buttom_submit_layout).getVisibility());
		Screens.type(activity, R.id.news_content_buttom_submit_layout_edittext, "人格权独立成编很有意义");
		activity.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		// The count moves from 12 to 13 once the post succeeds; the wait covers the asynchronous
		// request.
		StandIn.waitFor(() -> "13评论  ".equals(Screens.text(activity, R.id.common_title_right)));
		assertEquals("评论发表成功!", ShadowToast.getTextOfLatestToast());
		// Page 1 of size 10 is expected newest first, so index 0 is the comment just posted.
		NewsCommentModel.NewsCommentList.CommentFirstItem newest = NewsRestService.getCommentList("101", "1", 1, "10")
				.getData().getList().get(0);
		assertEquals("人格权独立成编很有意义", newest.getComment());
		assertEquals("法治学员", newest.getUserName());
	}

	@Test
	public void favouritesAndUnfavouritesInTheLocalDatabaseAndShares() {
		NewsContentActivity activity = open();
		ImageView favourite = (ImageView) activity.findViewById(R.id.news_content_buttom_favourite);
		favourite.performClick();
		assertSentToLogin(activity, "登录后才能收藏");

		StandIn.loginSeedUser();
		favourite.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The insert lands asynchronously, hence the poll.
		StandIn.waitFor(() -> favourites() == 1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// A second activity on the same article reads the stored favourite and shows the "on"
		// icon.
		NewsContentActivity again = open();
		ImageView stored = (ImageView) again.findViewById(R.id.news_content_buttom_favourite);
		assertEquals(R.drawable.news_image_news_detail_foot_favourite_on, shadowOf(stored.getDrawable()).getCreatedFromResId());
		stored.performClick();
		assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
		// Removal takes effect before the click returns, since the count is read without waiting.
		assertEquals(0, favourites());

		again.findViewById(R.id.news_content_buttom_share).performClick();
		UMSocialService.SharedContent shared = UMSocialService.getLastShared();
		assertEquals(news.getHref(), shared.url);
		assertEquals("《" + news.getTitle() + "》 " + news.getHref(), shared.text);
		assertEquals(news.getImg(), shared.imageUrl);
	}

	/** Taps the font button {@code id} and returns the class that the page's script then sets. */
	private static String tapFont(View buttons, int id, WebView page) {
		buttons.findViewById(id).performClick();
		String script = shadowOf(page).getLastLoadedUrl();
		// Offset 11 skips className=' and dropping the last character drops the closing quote, so
		// ...className='news18' gives news18.
		return script.substring(script.lastIndexOf("className='") + 11, script.length() - 1);
	}

	private static int storedFontSize() {
		return StaticMethod.getSharedPreferences(RuntimeEnvironment.getApplication()).getInt("newsContentFontSize", -1);
	}

	@Test
	public void theFontButtonsShowOnceThePageHasLoadedAndKeepTheSizeInRange() {
		// Resets the static size that earlier tests may have changed, so the first tap starts from
		// 1.
		Constant.NEWS_CONTENT_FONT_SIZE = 1; // the default that SplashActivity reads from fresh prefs
		NewsContentActivity activity = open();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		WebView page = (WebView) activity.findViewById(R.id.news_content_webview);
		// the WebView engine reports the page complete (Robolectric's WebView loads nothing)
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View buttons = pop.getContentView();

		// Sizes run 0 to 4 and map to news14 plus 2 per step: from 1, one tap up gives 2 and
		// news18.
		assertEquals("news18", tapFont(buttons, R.id.new_fontchange_up, page));
		assertEquals(2, storedFontSize());
		tapFont(buttons, R.id.new_fontchange_up, page);
		tapFont(buttons, R.id.new_fontchange_up, page);
		// Taps two and three reach 4, the top; the fourth stays at 4, so news22 again, and toasts
		// the maximum.
		assertEquals("news22", tapFont(buttons, R.id.new_fontchange_up, page));
		assertEquals("字体放大到最大了哦...", ShadowToast.getTextOfLatestToast());
		assertEquals(4, storedFontSize());
		// Four taps down take 4 to 0; the fifth stays at 0, giving news14 and the minimum toast.
		for (int i = 0; i < 4; i++) {
			tapFont(buttons, R.id.new_fontchange_down, page);
		}
		assertEquals("news14", tapFont(buttons, R.id.new_fontchange_down, page));
		assertEquals("字体缩小到最小了哦...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedFontSize());

		// a second complete load shows no second popup; a touch on the transparent layer hides it
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		// The same PopupWindow is still the latest, so the second callback created none.
		assertEquals(pop, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN on news_layout is enough to dismiss the popup.
		buttons.findViewById(R.id.news_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(pop.isShowing());
	}
}
