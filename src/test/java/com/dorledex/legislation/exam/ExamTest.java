/*
 * Drives the exam screens under Robolectric: the hub's three entries, the paged notice list and
 * its detail page, a past paper answered one question at a time, a paper that fails to load, and
 * the online question form. Each test builds an activity and reads the Intent it started with
 * getNextStartedActivity. Several tests then build the next activity from that same Intent, so one
 * test can walk a whole path of screens. Loads finish off the main thread, so the tests wait on
 * StandIn.waitFor conditions instead of fixed sleeps. Expected counts and stored replies are read
 * back from ExamRoutes.
 */
package com.dorledex.legislation.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.zixun.QuestListActivity;

import standin.ExamRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	@Before
	public void setUp() throws Exception {
		// This runs before every test. The failure test calls StandInServer.useAsProxy, so every
		// test relies on this call for its starting setup.
		StandIn.start();
	}

	/**
	 * Returns the resource id that the view's background drawable was created from, using
	 * Robolectric's drawable shadow. Comparing ids tells which marking drawable an answer button
	 * shows without reading any pixels.
	 */
	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Works like bg, but for the image an ImageView shows, such as the right/wrong tip.
	 */
	static int image(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Scrolling settles with the last row in sight, as the user's fling would end. */
	static void settleAtBottom(ListView list) {
		// The list is not scrolled at all. The listener it holds is called directly with the
		// numbers a real scroll would report.
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		// The first visible row plus the visible count equals the total, so the last row is in
		// view. With 17 rows (list.getCount() includes a footer view) this sends first=14,
		// visible=3, total=17, and 14+3=17.
		l.onScroll(list, list.getCount() - 3, 3, list.getCount());
		// The idle state is sent after onScroll, so when the scroll stops the listener already
		// holds a position that shows the last row.
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void theHubOpensTheNoticesThePapersAndTheOnlineQuestions() {
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners are in place.
		ExamActivity hub = Robolectric.buildActivity(ExamActivity.class).setup().get();
		assertEquals("司法考试", text(hub, R.id.common_title_text));
		hub.findViewById(R.id.jhqf_lzzx).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each later assertion
		// sees only what the next click started.
		assertEquals(NoticeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.jhqf_mxzl).performClick();
		assertEquals(OldQuestActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.jhqf_hotline).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(QuestListActivity.class.getName(), intent.getComponent().getClassName());
		// The default passed is FROM_ZX, so a missing extra fails the check instead of passing by
		// accident.
		assertEquals(QuestListActivity.FROM_SIFA, intent.getIntExtra(QuestListActivity.BUDLE_FROM_PAGE, QuestListActivity.FROM_ZX));
	}

	@Test
	public void noticesLoadPageByPageToTheLastAndOpenOnTheirPage() {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.exam_notice_list);
		// The first page has arrived. The single footer view means the list still expects more
		// pages.
		StandIn.waitFor(() -> list.getAdapter().getCount() == 16);
		assertEquals(1, list.getFooterViewsCount());

		// a second fling while page 2 is still loading starts no other load
		PausedExecutorService background = new PausedExecutorService();
		// Background AsyncTask work is queued on this paused executor, so both settles happen
		// while the page-2 load has not yet run.
		ShadowPausedAsyncTask.overrideExecutor(background);
		settleAtBottom(list);
		settleAtBottom(list);
		// The normal executor is restored before runAll, so work started by the queued tasks runs
		// as usual.
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.runAll();
		StandIn.waitFor(() -> list.getFooterViewsCount() == 0);
		// The count must match ExamRoutes.notices.size() exactly. Any extra rows from a second
		// load would fail this check.
		assertEquals(ExamRoutes.notices.size(), list.getAdapter().getCount());
		// Once the footer is gone the last page has loaded. Settling at the bottom again and
		// idling the main looper must leave the count unchanged.
		settleAtBottom(list);
		ShadowLooper.idleMainLooper();
		assertEquals(ExamRoutes.notices.size(), list.getAdapter().getCount());

		int last = ExamRoutes.notices.size() - 1;
		// getView with no convertView builds a fresh row for the last position, so its text can be
		// checked without waiting for layout.
		View row = list.getAdapter().getView(last, null, list);
		assertEquals(ExamRoutes.notices.get(last).title, ((TextView) row.findViewById(R.id.exam_notice_title)).getText());
		assertEquals(ExamRoutes.notices.get(last).dateline, ((TextView) row.findViewById(R.id.exam_notice_content)).getText());
		// The position and the id passed are both the last index, the row the detail page must
		// open.
		list.performItemClick(row, last, last);
		Intent intent = shadowOf(notices).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());

		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.exam_notice_detail_web);
		// The detail page loads the notice's view address with that notice's id appended, read
		// here from the WebView shadow.
		assertEquals("http://etongshuofa.2500city.com/main/notice/view/id/" + ExamRoutes.notices.get(last).id,
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aFailedNoticeLoadDropsTheFooterAndLoadsNothingMore() throws Exception {
		// The socket binds a free port and closes when the try block ends. Normally nothing then
		// listens on that port, so requests sent through the proxy are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.exam_notice_list);
		// The footer disappearing marks that the failed load has ended.
		StandIn.waitFor(() -> list.getFooterViewsCount() == 0);
		settleAtBottom(list);
		ShadowLooper.idleMainLooper();
		// After the failure, a settle at the bottom must not fetch again. The adapter stays at 0
		// rows, with no footer either.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void pastPaperMarksAWrongThenARightAnswerAndOpensTheAnalysis() {
		OldQuestActivity papers = Robolectric.buildActivity(OldQuestActivity.class).setup().get();
		ListView list = (ListView) papers.findViewById(R.id.old_quest_list);
		// The paper list shows one row per entry in ExamRoutes.papers.
		StandIn.waitFor(() -> list.getAdapter().getCount() == ExamRoutes.papers.size());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2012年国家司法考试试卷一", ((TextView) row.findViewById(R.id.old_quest_item_title)).getText());
		assertEquals("2012-09-15", ((TextView) row.findViewById(R.id.old_quest_item_time)).getText());
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(papers).getNextStartedActivity();
		assertEquals(RealProblemActivity.class.getName(), intent.getComponent().getClassName());

		// The user logs in before the quiz screen is built, so the answers are recorded for user
		// id 1001.
		StandIn.loginSeedUser();
		RealProblemActivity quiz = Robolectric.buildActivity(RealProblemActivity.class, intent).setup().get();
		StandIn.waitFor(() -> "第1/3题".equals(text(quiz, R.id.everydayquest_title)));
		assertEquals("我国的根本大法是哪一部法律？", text(quiz, R.id.everydayquest_quest));
		assertEquals("B. 宪法", text(quiz, R.id.everydayquest_answer_2));
		// everydayquest_jfdh_btn is GONE on this paper screen.
		assertEquals(View.GONE, quiz.findViewById(R.id.everydayquest_jfdh_btn).getVisibility());

		ImageView submit = (ImageView) quiz.findViewById(R.id.everydayquest_submit_btn);
		submit.performClick();
		// Submitting with no answer chosen only shows a toast. The tip stays hidden, which the
		// wait below depends on.
		assertEquals("请选择答案后再点击提交", ShadowToast.getTextOfLatestToast());
		quiz.findViewById(R.id.everydayquest_answer_1).performClick();
		submit.performClick();
		ImageView tip = (ImageView) quiz.findViewById(R.id.everydayquest_answer_tip);
		// The tip appears only after the answer has been checked, so the wait is needed before
		// reading any markings.
		StandIn.waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.everydayquest_answer_tip_no, image(tip));
		// The wrong pick is blue, the right answer is red and the other options are black. Here A
		// was picked, B is right and C is untouched.
		assertEquals(R.drawable.everydayquest_answer_blue_bg, bg(quiz.findViewById(R.id.everydayquest_answer_1)));
		assertEquals(R.drawable.everydayquest_answer_red_bg, bg(quiz.findViewById(R.id.everydayquest_answer_2)));
		assertEquals(R.drawable.everydayquest_answer_black_bg, bg(quiz.findViewById(R.id.everydayquest_answer_3)));
		// The reply is stored under user 1001 and question key "1101" as the letter picked.
		assertEquals("A", ExamRoutes.paperReplies.get(1001).get("1101"));

		// After a checked answer the same submit button opens the analysis screen instead of
		// submitting again; the drawable checked in the last assertion shows this switch.
		submit.performClick();
		Intent analysis = shadowOf(quiz).getNextStartedActivity();
		assertEquals(RealAnswerActivity.class.getName(), analysis.getComponent().getClassName());
		RealAnswerActivity answer = Robolectric.buildActivity(RealAnswerActivity.class, analysis).setup().get();
		assertEquals("正确答案：B", text(answer, R.id.quest_answer_text));
		assertTrue(text(answer, R.id.quest_answer_detail).startsWith("宪法规定国家的根本制度"));

		quiz.findViewById(R.id.everydayquest_next_btn).performClick();
		assertEquals("第2/3题", text(quiz, R.id.everydayquest_title));
		// Moving to the next question hides the tip from the previous one.
		assertEquals(View.GONE, tip.getVisibility());
		quiz.findViewById(R.id.everydayquest_answer_3).performClick();
		submit.performClick();
		StandIn.waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.everydayquest_answer_tip_yes, image(tip));
		assertEquals(R.drawable.everydayquest_answer_green_bg, bg(quiz.findViewById(R.id.everydayquest_answer_3)));
		// A correct answer also turns the submit button into the analysis button.
		assertEquals(R.drawable.everydayquest_answer_anaylze_btn, bg(submit));
	}

	@Test
	public void aPaperThatCannotBeLoadedSaysSoAndCloses() {
		// Paper "99" is an id whose load fails. The screen is expected to toast and finish on its
		// own.
		Intent intent = new Intent().putExtra(RealProblemActivity.BUNDLE_QS, "99");
		intent.setClassName("com.dorledex.legislation", RealProblemActivity.class.getName());
		RealProblemActivity quiz = Robolectric.buildActivity(RealProblemActivity.class, intent).setup().get();
		// isFinishing becomes true once the activity has called finish after the failed load.
		StandIn.waitFor(quiz::isFinishing);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qusOnlineOpensTheQuestionFormWhoseSubmitClearsIt() {
		QusOnlineActivity online = Robolectric.buildActivity(QusOnlineActivity.class).setup().get();
		assertEquals("在线问答", text(online, R.id.common_title_text));
		online.findViewById(R.id.qusonline_bt).performClick();
		Intent intent = shadowOf(online).getNextStartedActivity();
		assertEquals(MeWantQusActivity.class.getName(), intent.getComponent().getClassName());

		MeWantQusActivity form = Robolectric.buildActivity(MeWantQusActivity.class, intent).setup().get();
		assertEquals("我要提问", text(form, R.id.common_title_text));
		EditText title = (EditText) form.findViewById(R.id.wantqus_title);
		EditText content = (EditText) form.findViewById(R.id.wantqus_content);
		title.setText("劳动合同");
		content.setText("试用期工资怎么算？");
		// common_title_right acts as the form's submit.
		form.findViewById(R.id.common_title_right).performClick();
		// The fields are still filled right after the tap, so the clearing does not happen inside
		// the click.
		assertEquals("劳动合同", title.getText().toString());
		// This advances the main looper's clock by 1500 ms, which runs the delayed step that
		// empties both fields.
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("", title.getText().toString());
		assertEquals("", content.getText().toString());
		// Submitting the form stays on the form and starts no other screen.
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
