/*
 * Robolectric tests of the consultation section. They cover the hub, the online square
 * QuestListActivity, the interactive square HdQuestListActivity, the user's own list WenDaWebview,
 * the detail screen AnswerListActivity, the ask forms and replying. Questions come from
 * ZixunRoutes.questions, a map from kind, such as ask or onlineAsk, to question lists. Tests seed
 * or clear those lists before building screens and read them back to check what was stored. Paging
 * is driven by SearchTest.scrollToEnd and counted with SearchTest.rows. The asker logs in through
 * StandIn.loginSeedUser (user 1001) and the answerer through loginAnswerer (user 1002).
 */
package com.dorledex.legislation.zixun;

import static com.dorledex.legislation.zixun.SearchTest.rows;
import static com.dorledex.legislation.zixun.SearchTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.legalservice.activity.LegalServiceDetailActivity;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.zixun.model.QuestModel;

import standin.StandInServer;
import standin.ZixunRoutes;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the screen's next started intent and asserts its target; if nothing was started,
	 * the null intent fails on getComponent.
	 */
	static Intent next(Activity screen, Class<?> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Only for screens whose list has the id listview; returns as soon as at least one row is in,
	 * not after a full page.
	 */
	static ListView loaded(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		StandIn.waitFor(() -> rows(list).size() > 0);
		return list;
	}

	/**
	 * A row is either a plain String or a QuestModel.Quest, mapped to its title; any other row
	 * type throws ClassCastException. The result of toList() can't be modified.
	 */
	static List<String> titles(ListView list) {
		return rows(list).stream().map(o -> o instanceof String ? (String) o : ((QuestModel.Quest) o).getTitle()).toList();
	}

	/**
	 * The id must exist in the kind's list, or get() throws NoSuchElementException; a kind missing
	 * from the map throws NullPointerException.
	 */
	static ZixunRoutes.Question question(String kind, int id) {
		return ZixunRoutes.questions.get(kind).stream().filter(q -> q.id == id).findFirst().get();
	}

	/** Five more pending questions of the seed user, so that his own list has a second page. */
	static void morePendingQuestions() {
		// Ids 21 to 25 give dateline endings 1 to 5, and each question uses its title as its
		// content. fromuid and fromname match the seed user, so his own list receives them.
		for (int id = 21; id <= 25; id++) {
			ZixunRoutes.Question q = new ZixunRoutes.Question();
			q.id = id;
			q.fromuid = "1001";
			q.fromname = "法治学员";
			q.dateline = "2026-12-0" + (id - 20);
			q.title = "待回复问题" + id;
			q.content = q.title;
			ZixunRoutes.questions.get("ask").add(q);
		}
	}

	/** A finger's tap on the list's footer, scrolled into sight. */
	static void tapFooter(ListView list) {
		// Scrolling by 10000 pixels overshoots to the bottom, and the idle lets layout and any
		// load settle. The last visible child must then be the last adapter position, the footer.
		list.scrollListBy(10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View footer = list.getChildAt(list.getChildCount() - 1);
		assertEquals(list.getCount() - 1, list.getPositionForView(footer));
		// Taps the footer's vertical middle; for a footer at top 500 and 80 high, y is 540.
		tap(list, footer.getTop() + footer.getHeight() / 2f);
	}

	/** A finger's tap on the list at height y. */
	public static void tap(ListView list, float y) {
		// Down and up share one timestamp at x 10 with no meta state. This is a quick tap that the
		// list turns into an item click, posted to the main looper and run by the one-second idle.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Overwrites the static login fields directly, so any earlier login, such as the seed user's,
	 * is replaced by user 1002.
	 */
	static void loginAnswerer() {
		Constant.userId = 1002;
		Constant.userName = "张律师";
	}

	@Test
	public void hubOpensTheTwoSearchesAndTheInteractiveSquare() {
		ZiXunActivity hub = Robolectric.buildActivity(ZiXunActivity.class).setup().get();
		hub.findViewById(R.id.jhqf_lzzx).performClick();
		next(hub, FaWenSearchActivity.class);
		hub.findViewById(R.id.jhqf_mxzl).performClick();
		next(hub, ShiYiWebview.class);
		hub.findViewById(R.id.jhqf_hotline).performClick();
		next(hub, HdQuestListActivity.class);
	}

	@Test
	public void interactiveSquarePagesToTheEndOpensAQuestionAndAsksAGuestToLogIn() {
		// Built with an empty Intent, so the square takes no from-page extra.
		HdQuestListActivity square = Robolectric.buildActivity(HdQuestListActivity.class, new Intent()).setup().get();
		assertEquals("互动问答", text(square, R.id.common_title_text));
		ListView list = loaded(square);
		assertEquals(Arrays.asList("申请法律援助需要什么材料", "网购商品质量问题如何维权", "离婚时共同财产如何分割",
				"交通事故伤残等级怎么鉴定", "房屋租赁押金不退怎么处理"), titles(list));
		scrollToEnd(list);
		// The second page brings the count from 5 to 7; after the last page the footer is removed
		// and the no-questions picture stays hidden.
		StandIn.waitFor(() -> rows(list).size() == 7);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(View.GONE, square.findViewById(R.id.noqus).getVisibility());

		// Position 6 is the last row. Its detail intent carries the question id as the string 1
		// and the from-page FROM_ZX.
		list.performItemClick(null, 6, 6);
		Intent intent = next(square, AnswerListActivity.class);
		assertEquals("1", intent.getStringExtra(AnswerListActivity.BUDLE_ID_KEY));
		assertEquals(QuestListActivity.FROM_ZX, intent.getIntExtra(QuestListActivity.BUDLE_FROM_PAGE, -1));

		// As a guest, the title's right button shows a login prompt. The positive button's start
		// is posted, so the looper is idled before next() looks for LoginActivity.
		square.findViewById(R.id.common_title_right).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录，请登录后继续", shadowOf(login).getMessage().toString());
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(square, LoginActivity.class);

		// Once logged in, the same button skips the prompt and opens the user's own list, passing
		// FROM_ZX.
		StandIn.loginSeedUser();
		square.findViewById(R.id.common_title_right).performClick();
		assertEquals(QuestListActivity.FROM_ZX, next(square, WenDaWebview.class).getIntExtra(QuestListActivity.BUDLE_FROM_PAGE, -1));
	}

	@Test
	public void onlineSquareFromTheExamPagesOnAndShowsAnAnsweredQuestion() {
		// The extra key is the literal string QuestListActivity.BUDLE_FROM_PAGE, not a constant;
		// value 0 gives the online square.
		Intent start = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 0);
		QuestListActivity square = Robolectric.buildActivity(QuestListActivity.class, start).setup().get();
		assertEquals("在线问答", text(square, R.id.common_title_text));
		ListView list = loaded(square);
		// The online square's rows are plain Strings, so they are compared directly.
		assertEquals("复习时间怎么安排比较合理", rows(list).get(0));
		assertEquals(5, rows(list).size());
		scrollToEnd(list);
		// One more page adds a single row, making 6.
		StandIn.waitFor(() -> rows(list).size() == 6);
		assertEquals("法律职业资格考试报名条件有哪些", rows(list).get(5));

		// Position 3 is an answered question. The detail screen shows its asker at once, and the
		// reply appears only after a load; replay1 stays hidden for it.
		list.performItemClick(null, 3, 3);
		AnswerListActivity detail = Robolectric.buildActivity(AnswerListActivity.class, next(square, AnswerListActivity.class)).setup().get();
		assertEquals("已回复", text(detail, R.id.common_title_text));
		assertEquals("非法学专业可以报考吗", text(detail, R.id.title));
		assertEquals("赵先生", text(detail, R.id.user_name));
		StandIn.waitFor(() -> detail.findViewById(R.id.reply_layout).getVisibility() == View.VISIBLE);
		assertEquals("张律师", text(detail, R.id.answer_name));
		assertTrue(text(detail, R.id.answer_detail).startsWith("非法学类专业本科毕业"));
		assertEquals(View.GONE, detail.findViewById(R.id.replay1).getVisibility());
	}

	@Test
	public void aTapOnTheLoadingFooterOpensNothing() {
		StandIn.loginSeedUser();
		// The extra questions give the seed user's own list more than five, so it has a loading
		// footer like the other three screens.
		morePendingQuestions();
		Intent online = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 0);
		Intent mine = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 1);
		Intent search = new Intent().putExtra(SearchListActivity.BUNDLE_CHOOSE_ID, 1)
				.putExtra(SearchListActivity.BUNDLE_KEYWORD_ID, "合同");
		Activity[] screens = { Robolectric.buildActivity(QuestListActivity.class, online).setup().get(),
				Robolectric.buildActivity(HdQuestListActivity.class, new Intent()).setup().get(),
				Robolectric.buildActivity(WenDaWebview.class, mine).setup().get(),
				Robolectric.buildActivity(FaWenSearchListActivity.class, search).setup().get() };
		for (Activity screen : screens) {
			// The search result screen keeps its list under a different id from the three question
			// lists.
			ListView list = (ListView) screen.findViewById(screen instanceof SearchListActivity
					? R.id.lagal_service_search_result_list : R.id.listview);
			// Each list must show exactly its first page of 5 before the footer is tapped, so the
			// footer is still the loading one.
			StandIn.waitFor(() -> rows(list).size() == 5);
			tapFooter(list);
			// A tap on the footer must not count as a question click, so no screen is started.
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void comingBackFromAQuestionShowsEachQuestionOnceFromPageOneAndNoneAfterAFailedLoad() throws Exception {
		StandIn.loginSeedUser();
		morePendingQuestions();
		Intent online = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 0);
		Intent mine = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 1);
		List<ActivityController<?>> screens = Arrays.asList(Robolectric.buildActivity(QuestListActivity.class, online).setup(),
				Robolectric.buildActivity(HdQuestListActivity.class, new Intent()).setup(),
				Robolectric.buildActivity(WenDaWebview.class, mine).setup());
		// For each list: record page one, load a further page, open the first question, then pause
		// and resume as when coming back from it.
		for (ActivityController<?> controller : screens) {
			Activity screen = (Activity) controller.get();
			ListView list = loaded(screen);
			List<String> firstPage = titles(list);
			scrollToEnd(list);
			StandIn.waitFor(() -> rows(list).size() > 5);
			list.performItemClick(null, 0, 0);
			next(screen, AnswerListActivity.class);
			controller.pause().resume();
			// The titles must equal page one exactly. The reload on return starts from page one
			// and replaces the rows, with no duplicates and no later pages left behind.
			StandIn.waitFor(() -> titles(list).equals(firstPage));
		}
		// The last page dropped each footer; now the reload on return fails, and the rows go.
		try (ServerSocket closed = new ServerSocket(0)) {
			// Port 0 picks a free port, and the socket closes as the try block ends, so nothing
			// listens where StandInServer.useAsProxy now points; every later request should fail
			// to connect.
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		for (ActivityController<?> controller : screens) {
			// The resume starts a reload that now fails. Waiting for the dialog to close and
			// idling a second lets the failure land before the list is checked.
			Activity screen = (Activity) controller.pause().resume().get();
			ListView list = (ListView) screen.findViewById(R.id.listview);
			StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// With no children left, the tap at y 10 and the scroll to the end find no row to
			// open, and no screen is started.
			tap(list, 10);
			assertEquals(0, list.getChildCount());
			scrollToEnd(list);
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void emptySquaresShowTheNoQuestionsPicture() {
		// Clearing both kinds leaves each square with nothing to load, so each shows the
		// no-questions picture.
		ZixunRoutes.questions.get("onlineAsk").clear();
		ZixunRoutes.questions.get("ask").clear();
		Intent start = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 0);
		QuestListActivity online = Robolectric.buildActivity(QuestListActivity.class, start).setup().get();
		StandIn.waitFor(() -> online.findViewById(R.id.noqus).getVisibility() == View.VISIBLE);
		HdQuestListActivity interactive = Robolectric.buildActivity(HdQuestListActivity.class).setup().get();
		StandIn.waitFor(() -> interactive.findViewById(R.id.noqus).getVisibility() == View.VISIBLE);
	}

	@Test
	public void myQaListsPendingAndAnsweredQuestionsAndOpensOne() {
		StandIn.loginSeedUser();
		Intent start = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 1);
		WenDaWebview mine = Robolectric.buildActivity(WenDaWebview.class, start).setup().get();
		// The seed user has one pending question, and as its asker he sees the submit button.
		assertEquals(Arrays.asList("邻居装修噪音扰民怎么办"), rows(loaded(mine)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.submit).getVisibility());

		// This button switches the list to answered questions. Opening the only one passes type 1,
		// user type 0 and question id 6 as strings.
		mine.findViewById(R.id.fawen_wenda_replay_ok).performClick();
		ListView list = (ListView) mine.findViewById(R.id.listview);
		StandIn.waitFor(() -> rows(list).equals(Arrays.asList("网购商品质量问题如何维权")));
		list.performItemClick(null, 0, 0);
		Intent intent = next(mine, AnswerListActivity.class);
		assertEquals("1", intent.getStringExtra(AnswerListActivity.BUDLE_TYPE_KEY));
		assertEquals("0", intent.getStringExtra(AnswerListActivity.BUDLE_USER_TYPE_KEY));
		assertEquals("6", intent.getStringExtra(AnswerListActivity.BUDLE_ID_KEY));
	}

	@Test
	public void askingAnInteractiveQuestionByCategoryRefusesBlankFieldsAndStoresItAsPending() {
		StandIn.loginSeedUser();
		Intent start = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 1);
		ActivityController<WenDaWebview> controller = Robolectric.buildActivity(WenDaWebview.class, start).setup();
		WenDaWebview mine = controller.get();
		loaded(mine);
		mine.findViewById(R.id.submit).performClick();
		HdAskAnswerActivity kinds = Robolectric.buildActivity(HdAskAnswerActivity.class, next(mine, HdAskAnswerActivity.class)).setup().get();

		// The second category opens a dialog with its name and the tip2 text; its ok button starts
		// the form with category key 4, not the tapped position.
		kinds.findViewById(R.id.text2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("司法鉴定咨询", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals(kinds.getString(R.string.tip2), ((TextView) dialog.findViewById(R.id.detail)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		Intent intent = next(kinds, HdAskAnswerDetailActivity.class);
		assertEquals("4", intent.getStringExtra(HdAskAnswerDetailActivity.BUNDLE_KEY));

		HdAskAnswerDetailActivity form = Robolectric.buildActivity(HdAskAnswerDetailActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.wantqus_title)).setText("亲子鉴定去哪里做");
		((EditText) form.findViewById(R.id.wantqus_content)).setText("   ");
		// Content of spaces only counts as blank, so the form refuses it with a toast and stays
		// open.
		form.findViewById(R.id.common_title_right).performClick();
		assertEquals("请填写详细后提交", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.wantqus_content)).setText("孩子上户口需要亲子鉴定，应该去什么机构？");
		// A valid question finishes the form after the server answers. It is stored under id 10 in
		// the ask list with category 4 and the asker's id and name.
		form.findViewById(R.id.common_title_right).performClick();
		StandIn.waitFor(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		ZixunRoutes.Question asked = question("ask", 10);
		assertEquals("4", asked.tagid);
		assertEquals("1001", asked.fromuid);
		assertEquals("法治学员", asked.fromname);

		// Resuming the own list reloads it, and the new question comes before the older pending
		// one.
		controller.pause().resume();
		StandIn.waitFor(() -> rows((ListView) mine.findViewById(R.id.listview))
				.equals(Arrays.asList("亲子鉴定去哪里做", "邻居装修噪音扰民怎么办")));
	}

	@Test
	public void askingAnOnlineQuestionFromTheExamSquareStoresIt() {
		StandIn.loginSeedUser();
		Intent start = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 0);
		QuestListActivity square = Robolectric.buildActivity(QuestListActivity.class, start).setup().get();
		// A logged-in user pressing the square's right button goes straight to his own online
		// questions, which hold one entry.
		square.findViewById(R.id.common_title_right).performClick();
		WenDaWebview mine = Robolectric.buildActivity(WenDaWebview.class, next(square, WenDaWebview.class)).setup().get();
		assertEquals("在线问答", text(mine, R.id.common_title_text));
		assertEquals(Arrays.asList("主观题考试可以查阅法条吗"), rows(loaded(mine)));
		mine.findViewById(R.id.submit).performClick();

		// Here the right button reads submit. The title's surrounding spaces are trimmed before
		// storing, as the new online question with id 8 shows.
		AskAnswerDetailActivity form = Robolectric.buildActivity(AskAnswerDetailActivity.class, next(mine, AskAnswerDetailActivity.class)).setup().get();
		assertEquals("提交", text(form, R.id.common_title_right));
		((EditText) form.findViewById(R.id.wantqus_title)).setText(" 商经法怎么复习 ");
		((EditText) form.findViewById(R.id.wantqus_content)).setText("商经法内容多又杂，有什么好方法？");
		form.findViewById(R.id.common_title_right).performClick();
		StandIn.waitFor(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("商经法怎么复习", question("onlineAsk", 8).title);
	}

	@Test
	public void anAnswererRepliesToAPendingQuestionAndTheAskerSeesTheAnswer() {
		loginAnswerer();
		Intent start = new Intent().putExtra("QuestListActivity.BUDLE_FROM_PAGE", 1);
		WenDaWebview pending = Robolectric.buildActivity(WenDaWebview.class, start).setup().get();
		ListView list = loaded(pending);
		// The answerer's pending list holds questions from other askers, and the submit button is
		// hidden for him.
		assertEquals(Arrays.asList("公司拖欠工资如何申请劳动仲裁", "邻居装修噪音扰民怎么办"), rows(list));
		assertEquals(View.GONE, pending.findViewById(R.id.submit).getVisibility());
		// Position 1 is the seed user's pending question. replay1 opens the comment layout, and a
		// sent reply finishes the detail screen with a toast.
		list.performItemClick(null, 1, 1);
		AnswerListActivity detail = Robolectric.buildActivity(AnswerListActivity.class, next(pending, AnswerListActivity.class)).setup().get();
		assertEquals("待回复", text(detail, R.id.common_title_text));
		detail.findViewById(R.id.replay1).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_layout).getVisibility());
		((EditText) detail.findViewById(R.id.news_content_buttom_submit_layout_edittext)).setText("可先与邻居协商，无效的向物业或公安机关反映。");
		detail.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		StandIn.waitFor(detail::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		// Logged in as the asker again, the answered list now starts with the question just
		// replied to, and its detail shows the new reply and its author.
		StandIn.loginSeedUser();
		WenDaWebview mine = Robolectric.buildActivity(WenDaWebview.class, start).setup().get();
		mine.findViewById(R.id.fawen_wenda_replay_ok).performClick();
		ListView answered = (ListView) mine.findViewById(R.id.listview);
		StandIn.waitFor(() -> rows(answered).equals(Arrays.asList("邻居装修噪音扰民怎么办", "网购商品质量问题如何维权")));
		answered.performItemClick(null, 0, 0);
		AnswerListActivity seen = Robolectric.buildActivity(AnswerListActivity.class, next(mine, AnswerListActivity.class)).setup().get();
		StandIn.waitFor(() -> seen.findViewById(R.id.reply_layout).getVisibility() == View.VISIBLE);
		assertEquals("可先与邻居协商，无效的向物业或公安机关反映。", text(seen, R.id.answer_detail));
		assertEquals("张律师", text(seen, R.id.answer_name));
	}

	@Test
	public void aReplyThatIsEmptyOrRefusedKeepsTheReplyOpen() {
		loginAnswerer();
		// The detail intent is built by hand: type 0, user type 1, question 9 from user 1003,
		// from-page 1.
		Intent start = new Intent().putExtra(AnswerListActivity.BUDLE_TYPE_KEY, "0")
				.putExtra(AnswerListActivity.BUDLE_USER_TYPE_KEY, "1").putExtra(AnswerListActivity.BUDLE_ID_KEY, "9")
				.putExtra(AnswerListActivity.BUDLE_FROMUID_KEY, "1003").putExtra("QuestListActivity.BUDLE_FROM_PAGE", 1);
		AnswerListActivity detail = Robolectric.buildActivity(AnswerListActivity.class, start).setup().get();
		detail.findViewById(R.id.replay1).performClick();
		EditText reply = (EditText) detail.findViewById(R.id.news_content_buttom_submit_layout_edittext);
		// A reply of only spaces is refused locally with a toast, before any request is sent.
		reply.setText("  ");
		detail.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

		// A reply by uid 1002 is put on question 9 before sending. The server then refuses the new
		// reply, the screen stays open, and the count of 1 shows nothing was added.
		ZixunRoutes.Reply other = new ZixunRoutes.Reply();
		other.uid = 1002;
		question("ask", 9).replies.add(other);
		reply.setText("可向劳动合同履行地的劳动人事争议仲裁委员会申请。");
		detail.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		StandIn.waitFor(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals(1, question("ask", 9).replies.size());
	}

	@Test
	public void theAnswerersNameOpensHisServicePoint() {
		Intent start = new Intent().putExtra(AnswerListActivity.BUDLE_TYPE_KEY, "1")
				.putExtra(AnswerListActivity.BUDLE_USER_TYPE_KEY, "0").putExtra(AnswerListActivity.BUDLE_ID_KEY, "5")
				.putExtra("QuestListActivity.BUDLE_FROM_PAGE", 1);
		AnswerListActivity detail = Robolectric.buildActivity(AnswerListActivity.class, start).setup().get();
		// Question 5 is answered, so its reply layout appears after loading. A click on the
		// answerer's name starts the service-point screen asynchronously.
		StandIn.waitFor(() -> detail.findViewById(R.id.reply_layout).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.answer_name).performClick();
		// peekNextStartedActivity doesn't consume the intent, so next() can still take and check
		// it.
		StandIn.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent intent = next(detail, LegalServiceDetailActivity.class);
		// The point travels as a Serializable LegalServiceModel in the data extra, with id 1.
		LegalServiceModel point = (LegalServiceModel) intent.getSerializableExtra("data");
		assertEquals("1", point.getId());
		assertEquals("姑苏明理律师事务所", point.getName());
	}
}
