/*
 * Robolectric tests that drive the video news screens from the list to the details page. They
 * cover playback of the main and related videos, commenting as a guest and as a member, favouring,
 * unfavouring and sharing, and the paths for a deleted video and a failed load. Each test calls
 * StandIn.start in setUp first. Most tests then reach a details screen through openFirstVideo,
 * which builds the list, taps its first row and builds the details activity from the intent that
 * tap started. Results are checked in views, toasts, the local NEWS_STORE table and the NewsRoutes
 * and Store collections.
 */
package com.dorledex.legislation.news.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.video.VideoNewsActivity;
import com.dorledex.legislation.news.video.VideoNewsDetailsActivity;
import com.dorledex.legislation.news.video.VideoNewsModel;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.umeng.socialize.controller.UMSocialService;

import standin.NewsRoutes;
import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class VideoNewsTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Casts the found view to TextView, so an id that names another view type throws
	 * ClassCastException instead of returning text.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The first video of the list, opened as the list opens it. */
	static VideoNewsDetailsActivity openFirstVideo() {
		VideoNewsActivity list = Robolectric.buildActivity(VideoNewsActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.video_news_list_view);
		// The list fills asynchronously, so this waits for exactly three rows before any child
		// view is read.
		StandIn.waitFor(() -> listView.getAdapter().getCount() == 3);
		// A ListView has children only after layout, and getChildAt(0) below would be null without
		// this call.
		PictureNewsTest.layout(listView);
		assertEquals("宪法宣传周：走进宪法展馆",
				((TextView) listView.getChildAt(0).findViewById(R.id.video_news_list_item_title)).getText().toString());
		// Taps row 0 the way a user would, so the list itself builds the intent rather than the
		// test.
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoNewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// Building the details screen from the started intent gives it the same extras the list
		// put in.
		VideoNewsDetailsActivity detail = Robolectric.buildActivity(VideoNewsDetailsActivity.class, intent).setup().get();
		// The details load on their own after setup, and the title filled in marks that they are
		// done.
		StandIn.waitFor(() -> "宪法宣传周：走进宪法展馆".equals(text(detail, R.id.video_news_details_title)));
		return detail;
	}

	@Test
	public void listOpensTheDetailsWhichPlayTheVideoAndItsRelatedVideos() {
		VideoNewsDetailsActivity detail = openFirstVideo();
		assertEquals("法治视频", text(detail, R.id.video_news_details_src));
		assertEquals("12-04 09:30", text(detail, R.id.video_news_details_date));
		assertEquals("01:35", text(detail, R.id.video_news_details_length));
		LinearLayout related = (LinearLayout) detail.findViewById(R.id.video_news_details_related);
		assertEquals(2, related.getChildCount());

		// Tapping the image background starts the main video; BCyberPlayerFactory.getLastPlayedUrl
		// reports the URL last handed to the player.
		detail.findViewById(R.id.video_news_details_img_bg).performClick();
		assertEquals("http://api.legislation.example/video/video_601.mp4", BCyberPlayerFactory.getLastPlayedUrl());
		// The first related row plays its own video (602), not the one already on the page.
		related.getChildAt(0).performClick();
		assertEquals("http://api.legislation.example/video/video_602.mp4", BCyberPlayerFactory.getLastPlayedUrl());
	}

	@Test
	public void aGuestIsSentToLoginAndAMemberPostsACommentThatTheCountShows() {
		VideoNewsDetailsActivity detail = openFirstVideo();
		// No login has happened yet in this test, so the comment button refuses with a toast and
		// starts LoginActivity.
		detail.findViewById(R.id.video_content_buttom_comment).performClick();
		assertEquals("登录后才可以发表评论", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		StandIn.loginSeedUser();
		detail.findViewById(R.id.video_content_buttom_comment).performClick();
		View bar = detail.findViewById(R.id.news_content_buttom_submit_layout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The back key hides the open comment bar and leaves the activity open instead of closing
		// it.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, bar.getVisibility());

		detail.findViewById(R.id.video_content_buttom_comment).performClick();
		EditText edit = (EditText) detail.findViewById(R.id.news_content_buttom_submit_layout_edittext);
		// new char[496] holds 496 '\0' characters, each replaced by one character, so the text is
		// 496 characters long, and the test expects this length to be refused with the limit
		// toast.
		edit.setText(new String(new char[496]).replace('\0', '法'));
		detail.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		assertEquals("输入内容不能超过500字", ShadowToast.getTextOfLatestToast());

		edit.setText("宪法是根本大法");
		detail.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		// The success toast comes first; the comment count in the title bar is refreshed after it,
		// so the next wait needs its own poll.
		StandIn.waitFor(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		StandIn.waitFor(() -> "1评论  ".equals(text(detail, R.id.common_title_right)));
		// The posted comment is filed under the key "6/601" in NewsRoutes.comments.
		assertEquals(1, NewsRoutes.comments.get("6/601").size());
	}

	/**
	 * Counts the rows stored for video 601 with type 1; when there is one, the first must belong
	 * to user 1001. It opens its own database handle and closes both cursor and database before
	 * returning.
	 */
	static int storedRows(Activity activity) {
		SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT userId FROM NEWS_STORE WHERE TYPE=1 AND NEWS_ID='601'", null);
		int count = cursor.getCount();
		if (cursor.moveToFirst()) {
			assertEquals("1001", cursor.getString(0));
		}
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void favouriteUnfavouriteAndShare() {
		StandIn.loginSeedUser();
		VideoNewsDetailsActivity detail = openFirstVideo();
		detail.findViewById(R.id.video_news_details_favourite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, storedRows(detail));
		// The local row is written at once, while the favourite in Store ("2/601") is updated
		// asynchronously, hence the wait.
		StandIn.waitFor(() -> Store.users.get(1001).collected.contains("2/601"));

		// The finished screen is replaced by a fresh list and details pair, so the second tap
		// reads the stored favourite and toggles it off.
		detail.finish();
		detail = openFirstVideo();
		detail.findViewById(R.id.video_news_details_favourite).performClick();
		assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedRows(detail));
		StandIn.waitFor(() -> !Store.users.get(1001).collected.contains("2/601"));

		// Sharing hands UMSocialService the title wrapped in book-title marks with a trailing
		// space, and the video URL as the link.
		detail.findViewById(R.id.video_news_details_share).performClick();
		UMSocialService.SharedContent shared = UMSocialService.getLastShared();
		assertEquals("《宪法宣传周：走进宪法展馆》 ", shared.title);
		assertEquals("http://api.legislation.example/video/video_601.mp4", shared.url);

		// 未登录时收藏的不算登录用户的
		Constant.userId = 0;
		// Each openFirstVideo call builds a new list and details pair, so the guest favourite and
		// the member favourite below come from separate screens.
		openFirstVideo().findViewById(R.id.video_news_details_favourite).performClick();
		StandIn.loginSeedUser();
		openFirstVideo().findViewById(R.id.video_news_details_favourite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the details directly with a model that carries only an id and a title, skipping the
	 * list, so only the details request supplies the rest.
	 */
	static VideoNewsDetailsActivity open(String id) {
		VideoNewsModel model = new VideoNewsModel();
		model.setId(id);
		model.setTitle("视频");
		return Robolectric.buildActivity(VideoNewsDetailsActivity.class,
				new Intent().putExtra("model", model)).setup().get();
	}

	@Test
	public void aDeletedVideoClosesAndAFailedLoadSaysSo() throws Exception {
		// For id 999 the details screen finishes itself and shows the deleted toast.
		VideoNewsDetailsActivity deleted = open("999");
		StandIn.waitFor(deleted::isFinishing);
		assertEquals("该视频已删除", ShadowToast.getTextOfLatestToast());

		// ServerSocket(0) binds a free port and the try block closes it, so nothing listens there
		// and every request sent through it fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		VideoNewsDetailsActivity failed = open("601");
		StandIn.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the title stays empty and the screen stays open rather than finishing
		// as in the deleted case.
		assertEquals("", text(failed, R.id.video_news_details_title));
		assertFalse(failed.isFinishing());

		// 加载失败后照样可以写评论、提交
		StandIn.loginSeedUser();
		failed.findViewById(R.id.video_content_buttom_comment).performClick();
		((EditText) failed.findViewById(R.id.news_content_buttom_submit_layout_edittext)).setText("宪法");
		failed.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		// Waits for the latest dialog to be dismissed after the submit, then checks the screen was
		// still not closed.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(failed.isFinishing());
	}
}
