/*
 * Drives NewsCommentActivity through Robolectric and checks three things: comments and their
 * replies listed ten to a page, later pages loaded when the list reaches its end, and comments and
 * replies posted. Each test opens the screen with open(), which passes the extras an article
 * passes. The test then polls StandIn.waitFor until the background loads settle, and asserts on
 * rows drawn by the list's adapter. newest() reads the first page straight from NewsRestService,
 * so a post can be checked on the server as well as on screen. Posting only succeeds after
 * StandIn.loginSeedUser().
 */
package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.model.NewsCommentModel.NewsCommentList.CommentFirstItem;
import com.dorledex.legislation.news.service.NewsRestService;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpConnUtil;

/** NewsCommentActivity: the comments of a news item with their replies, page by page, and posting. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {
	@Before
	public void setUp() throws Exception {
		// Runs before every test. The counts asserted below assume each test starts from this
		// state and not from what an earlier test posted: 11 comments on news 101, none on 102.
		StandIn.start();
	}

	/** Opens the comments as the article's title button does. */
	private static NewsCommentActivity open(String newsId, String title) {
		// newsType 1 matches the type=1 that the paging test uses when it saves comments straight
		// to the server for relateId 101.
		Intent intent = new Intent().putExtra("newsId", newsId).putExtra("title", title).putExtra("newsType", 1);
		// setup() takes the activity through create, start, resume and visible, so its first page
		// request is already under way when it is returned; callers must still wait for it.
		return Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
	}

	private static CommentFirstItem newest(String newsId) {
		// Reads comments without going through the screen; the posting test relies on index 0
		// being the comment just posted.
		return NewsRestService.getCommentList(newsId, "1", 1, "10").getData().getList().get(0);
	}

	@Test
	public void listsCommentsWithRepliesPageByPageAndRepliesToOne() {
		NewsCommentActivity activity = open("101", "全国人大常委会审议民法典各分编草案");
		ListView list = (ListView) activity.findViewById(R.id.news_comment_headlistvieww);
		// rows() leaves the footers out, so this counts comments only: a full first page of ten.
		StandIn.waitFor(() -> Screens.rows(list) == 10);
		View first = Screens.row(list, 0);
		assertEquals("郑大姐", Screens.text(first, R.id.news_comment_first_item_title));
		assertEquals("点赞。", Screens.text(first, R.id.news_comment_first_item_content));
		// The comment at row 8 has one reply, which is inflated into its childCommentLayout and
		// not as a separate list row.
		ViewGroup replies = (ViewGroup) Screens.row(list, 8).findViewById(R.id.childCommentLayout);
		assertEquals(1, replies.getChildCount());
		assertEquals("同意楼上。", Screens.text(replies.getChildAt(0), R.id.news_comment_second_item_content));

		Screens.scrollToEnd(list);
		// 11 rows means page two of news 101 holds a single comment.
		StandIn.waitFor(() -> Screens.rows(list) == 11);
		// the last page: the loading footer goes, the spacer stays
		assertEquals(1, list.getFooterViewsCount());

		StandIn.loginSeedUser();
		// a cancelled reply leaves none behind: 我要评论 then sends a plain comment
		Screens.row(list, 1).findViewById(R.id.news_comment_first_replay).performClick();
		// Lets the main looper run so the reply box opens before it is cancelled.
		Screens.idle(0);
		activity.findViewById(R.id.news_content_buttom_submit_layout_cancel).performClick();
		activity.findViewById(R.id.news_content_buttom_comment).performClick();
		Screens.type(activity, R.id.news_content_buttom_submit_layout_edittext, "期待正式出台");
		activity.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		// A plain comment and a reply show different toasts (评论发表成功! versus 评论回复成功!). Waiting on
		// this exact text therefore also shows that the cancelled reply to row 1 was not sent.
		StandIn.waitFor(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		// After a post the list reloads from page one, so the count drops from 11 back to 10 and
		// the new comment sits at row 0.
		StandIn.waitFor(() -> Screens.rows(list) == 10);
		assertEquals("期待正式出台", Screens.text(Screens.row(list, 0), R.id.news_comment_first_item_content));
		assertEquals("期待正式出台", newest("101").getComment());

		Screens.row(list, 0).findViewById(R.id.news_comment_first_replay).performClick();
		Screens.idle(0);
		// The reply box only becomes visible after the looper has run, which is why idle(0) comes
		// first.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.news_content_buttom_submit_layout).getVisibility());
		Screens.type(activity, R.id.news_content_buttom_submit_layout_edittext, "我也这么认为");
		activity.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		StandIn.waitFor(() -> "评论回复成功!".equals(ShadowToast.getTextOfLatestToast()));
		StandIn.waitFor(() -> Screens.rows(list) == 10);
		replies = (ViewGroup) Screens.row(list, 0).findViewById(R.id.childCommentLayout);
		assertEquals("我也这么认为", Screens.text(replies.getChildAt(0), R.id.news_comment_second_item_content));
		// The reply is stored under the name of the user that loginSeedUser() logged in.
		assertEquals("法治学员", newest("101").getChild().get(0).getUserName());
		// A successful post leaves RESULT_OK for whatever started the comments screen.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void aSecondStopAtTheBottomWhileAPageLoadsLoadsEachPageOnce() {
		for (int i = 1; i <= 10; i++) { // 21 comments: three pages
			// Uses the same HTTP helper the app uses, before the screen opens, so the 11 comments
			// already there become 21.
			HttpConnUtil.getHttpContent(Constant.URL + "?method=SaveComent&type=1&relateId=101&userId=1001&comment=c" + i);
		}
		NewsCommentActivity activity = open("101", "全国人大常委会审议民法典各分编草案");
		ListView list = (ListView) activity.findViewById(R.id.news_comment_headlistvieww);
		StandIn.waitFor(() -> Screens.rows(list) == 10);
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTasks now queue on the paused executor, so the page-2 request stays pending while
		// the list stops at its end a second time.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Screens.scrollToEnd(list);
		// A second load of page 2 here would append it twice, giving 10 + 10 + 10 = 30 rows
		// instead of 20.
		Screens.scrollToEnd(list);
		// The executor is restored before runAll, so loads started afterwards run normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.runAll();
		// runAll only runs the queued background work; idling the main looper delivers its result
		// to the list.
		ShadowLooper.idleMainLooper();
		assertEquals(20, Screens.rows(list));
		// 郑大姐 headed page one before the ten new comments were added. Finding that name at row 10
		// shows page two continues exactly where page one stopped.
		assertEquals("郑大姐", Screens.text(Screens.row(list, 10), R.id.news_comment_first_item_title));
		Screens.scrollToEnd(list);
		// The third page holds the one remaining comment: 21 = 10 + 10 + 1.
		StandIn.waitFor(() -> Screens.rows(list) == 21);
	}

	@Test
	public void anEmptyListShowsTheSofaAndOnlyALoggedInShortCommentIsSent() {
		NewsCommentActivity activity = open("102", "最高法发布审理网络消费纠纷司法解释");
		// With no comments, the list is replaced by the news_comment_safa view.
		StandIn.waitFor(() -> activity.findViewById(R.id.news_comment_safa).getVisibility() == View.VISIBLE);

		activity.findViewById(R.id.news_content_buttom_comment).performClick();
		Screens.type(activity, R.id.news_content_buttom_submit_layout_edittext, "好");
		activity.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		// The login check comes before any other check on the text, so even the one-character 好 is
		// refused while logged out.
		assertEquals("登录后才可以发表评论", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the screen starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		StandIn.loginSeedUser();
		StringBuilder tooLong = new StringBuilder();
		for (int i = 0; i < 496; i++) {
			tooLong.append('法');
		}
		// A 496-character text, which the screen refuses with the message asserted below.
		Screens.type(activity, R.id.news_content_buttom_submit_layout_edittext, tooLong.toString());
		activity.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		assertEquals("输入内容不能超过500字", ShadowToast.getTextOfLatestToast());

		// The refused text stays in the box until it is replaced; the short text is then sent
		// normally.
		Screens.type(activity, R.id.news_content_buttom_submit_layout_edittext, "好");
		activity.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		StandIn.waitFor(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The sofa view hides once the reloaded list has a comment.
		StandIn.waitFor(() -> activity.findViewById(R.id.news_comment_safa).getVisibility() == View.GONE);
		ListView list = (ListView) activity.findViewById(R.id.news_comment_headlistvieww);
		assertEquals(1, Screens.rows(list));
		assertEquals("好", Screens.text(Screens.row(list, 0), R.id.news_comment_first_item_content));
	}
}
