package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.model.NewsCommentModel;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.news.service.NewsRestService;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.DatabaseHelper;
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
		StandIn.waitFor(() -> "12评论  ".equals(Screens.text(activity, R.id.common_title_right)));
		return activity;
	}

	private static void assertSentToLogin(Activity activity, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private int favourites() {
		SQLiteDatabase db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT news_url FROM news_context_sztv WHERE news_id=? AND favorite=1 AND userId=1001",
				new String[] { "101" });
		int count = cursor.getCount();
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
		StandIn.waitFor(() -> "13评论  ".equals(Screens.text(activity, R.id.common_title_right)));
		assertEquals("评论发表成功!", ShadowToast.getTextOfLatestToast());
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
		StandIn.waitFor(() -> favourites() == 1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		NewsContentActivity again = open();
		ImageView stored = (ImageView) again.findViewById(R.id.news_content_buttom_favourite);
		assertEquals(R.drawable.news_image_news_detail_foot_favourite_on, shadowOf(stored.getDrawable()).getCreatedFromResId());
		stored.performClick();
		assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, favourites());

		again.findViewById(R.id.news_content_buttom_share).performClick();
		UMSocialService.SharedContent shared = UMSocialService.getLastShared();
		assertEquals(news.getHref(), shared.url);
		assertEquals("《" + news.getTitle() + "》 " + news.getHref(), shared.text);
		assertEquals(news.getImg(), shared.imageUrl);
	}
}
