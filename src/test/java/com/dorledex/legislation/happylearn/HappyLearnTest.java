/*
 * Tests the daily-quiz area: a logged-in daily quiz that checks answers and awards credit, load
 * failures and empty days, review of past sets, and a guest who answers without points. Each test
 * builds the hub or a quiz activity, follows the Intents it starts, and checks the screens
 * alongside server-side records in ExamRoutes.dailyReplies and Store.users. Credit shows in three
 * places that must agree: the everydayquest_jf text, Constant.credit and the stored user's credit.
 * Answer markings are checked by the drawable resource ids of their backgrounds.
 */
package com.dorledex.legislation.happylearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.personal.activity.PersonalScoreActivity;
import com.dorledex.legislation.util.Constant;

import standin.ExamRoutes;
import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class HappyLearnTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	static int bg(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the drawable resource id shown by the right/wrong tip image of the current question.
	 */
	static int tip(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.everydayquest_answer_tip)).getDrawable()).getCreatedFromResId();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void theDailyQuizChecksEachAnswerOnTheServerAndAwardsPoints() {
		// The user logs in before the hub is built, so the hub sends the user straight to the
		// daily quiz instead of showing the guest dialog tested below.
		StandIn.loginSeedUser();
		HappyLearnActivity hub = Robolectric.buildActivity(HappyLearnActivity.class).setup().get();
		click(hub, R.id.jhqf_lzzx);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(EveryDayQuestActivity.class.getName(), intent.getComponent().getClassName());

		EveryDayQuestActivity quiz = Robolectric.buildActivity(EveryDayQuestActivity.class, intent).setup().get();
		StandIn.waitFor(() -> "第1/3题".equals(text(quiz, R.id.everydayquest_title)));
		assertEquals("积分：120", text(quiz, R.id.everydayquest_jf));
		// The loaded credit is copied into Constant.credit as well as shown on screen.
		assertEquals("120", Constant.credit);

		click(quiz, R.id.everydayquest_answer_4);
		click(quiz, R.id.everydayquest_submit_btn);
		// A right answer adds 10 points: 120 before, 130 after. The same 130 must reach
		// Constant.credit and the stored user 1001.
		StandIn.waitFor(() -> "积分：130".equals(text(quiz, R.id.everydayquest_jf)));
		assertEquals("130", Constant.credit);
		assertEquals(130, Store.users.get(1001).credit);
		assertEquals(R.drawable.everydayquest_answer_tip_yes, tip(quiz));
		assertEquals(R.drawable.everydayquest_answer_green_bg, bg(quiz, R.id.everydayquest_answer_4));
		click(quiz, R.id.everydayquest_answer_1);
		// A tap on another option after the check leaves it black, so a checked question takes no
		// new pick.
		assertEquals(R.drawable.everydayquest_answer_black_bg, bg(quiz, R.id.everydayquest_answer_1));

		click(quiz, R.id.everydayquest_next_btn);
		click(quiz, R.id.everydayquest_answer_1);
		click(quiz, R.id.everydayquest_submit_btn);
		StandIn.waitFor(() -> quiz.findViewById(R.id.everydayquest_answer_tip).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.everydayquest_answer_tip_no, tip(quiz));
		assertEquals(R.drawable.everydayquest_answer_blue_bg, bg(quiz, R.id.everydayquest_answer_1));
		// On a wrong answer the pick (A) turns blue and the right option (C) turns red. The credit
		// stays at 130.
		assertEquals(R.drawable.everydayquest_answer_red_bg, bg(quiz, R.id.everydayquest_answer_3));
		assertEquals("积分：130", text(quiz, R.id.everydayquest_jf));
		// The wrong pick is still stored, under user 1001 and question key "222".
		assertEquals("A", ExamRoutes.dailyReplies.get(1001).get("222"));

		click(quiz, R.id.everydayquest_submit_btn);
		Intent analysis = shadowOf(quiz).getNextStartedActivity();
		assertEquals(QuestAnswerActivity.class.getName(), analysis.getComponent().getClassName());
		// The analysis screen gets the right answer's letter, C, the option marked red above.
		assertEquals("C", analysis.getStringExtra(QuestAnswerActivity.ANSWER_TAG));

		click(quiz, R.id.everydayquest_jfdh_btn);
		assertEquals(PersonalScoreActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());

		// A new quiz built from the same intent reads the state back. It shows 130 points and
		// question 1 as already answered right.
		EveryDayQuestActivity again = Robolectric.buildActivity(EveryDayQuestActivity.class, intent).setup().get();
		StandIn.waitFor(() -> "积分：130".equals(text(again, R.id.everydayquest_jf)));
		assertEquals(R.drawable.everydayquest_answer_green_bg, bg(again, R.id.everydayquest_answer_4));
	}

	@Test
	public void aFailedDailyLoadSaysSoAndCloses() throws Exception {
		StandIn.loginSeedUser();
		// The port comes from a socket that is already closed, so requests through the proxy
		// normally fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			StandInServer.useAsProxy(closed.getLocalPort());
		}
		EveryDayQuestActivity quiz = Robolectric.buildActivity(EveryDayQuestActivity.class).setup().get();
		// When the load fails the quiz toasts and finishes instead of showing an empty question.
		StandIn.waitFor(quiz::isFinishing);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDayWithNoQuestionsSaysSoAndCloses() {
		StandIn.loginSeedUser();
		// Emptying the question list of every issue leaves the day with no questions at all.
		for (ExamRoutes.QuestSet issue : ExamRoutes.issues) {
			issue.timus.clear();
		}
		EveryDayQuestActivity quiz = Robolectric.buildActivity(EveryDayQuestActivity.class).setup().get();
		StandIn.waitFor(quiz::isFinishing);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pastSetsListTheUsersSetsAndShowTheirAnswersAgainstTheRightOnes() {
		StandIn.loginSeedUser();
		OldQuestActivity sets = Robolectric.buildActivity(OldQuestActivity.class).setup().get();
		ListView list = (ListView) sets.findViewById(R.id.old_quest_list);
		// The logged-in user has one past set.
		StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("第1期 每日提问", ((TextView) row.findViewById(R.id.old_quest_item_title)).getText());
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(sets).getNextStartedActivity();
		assertEquals(OldQuestDetailActivity.class.getName(), intent.getComponent().getClassName());

		OldQuestDetailActivity review = Robolectric.buildActivity(OldQuestDetailActivity.class, intent).setup().get();
		// The review screen puts the set's name in the title bar and opens on question 1 of 2.
		StandIn.waitFor(() -> "第1/2题".equals(text(review, R.id.everydayquest_title)));
		assertEquals("第1期 每日提问", text(review, R.id.common_title_text));
		assertEquals(R.drawable.everydayquest_answer_tip_yes, tip(review));
		// Question 1 was answered right (C, shown green). The other options stay black.
		assertEquals(R.drawable.everydayquest_answer_green_bg, bg(review, R.id.everydayquest_answer_3));
		assertEquals(R.drawable.everydayquest_answer_black_bg, bg(review, R.id.everydayquest_answer_1));

		click(review, R.id.everydayquest_next_btn);
		assertEquals("第2/2题", text(review, R.id.everydayquest_title));
		assertEquals(R.drawable.everydayquest_answer_tip_no, tip(review));
		// On question 2 the user's wrong pick A is blue and the right answer B is red.
		assertEquals(R.drawable.everydayquest_answer_blue_bg, bg(review, R.id.everydayquest_answer_1));
		assertEquals(R.drawable.everydayquest_answer_red_bg, bg(review, R.id.everydayquest_answer_2));
		click(review, R.id.everydayquest_answer_3);
		// A tap in review mode changes nothing; option 3 stays black.
		assertEquals(R.drawable.everydayquest_answer_black_bg, bg(review, R.id.everydayquest_answer_3));

		// Because the answer is already known, submit in review opens the analysis straight away.
		click(review, R.id.everydayquest_submit_btn);
		Intent analysis = shadowOf(review).getNextStartedActivity();
		QuestAnswerActivity answer = Robolectric.buildActivity(QuestAnswerActivity.class, analysis).setup().get();
		assertEquals("正确答案：B", text(answer, R.id.quest_answer_text));
		assertEquals("民法典规定，向人民法院请求保护民事权利的诉讼时效期间为三年。", text(answer, R.id.quest_answer_detail));
	}

	@Test
	public void theHubAsksAGuestToLogInOrAnswerWithoutPoints() {
		HappyLearnActivity hub = Robolectric.buildActivity(HappyLearnActivity.class).setup().get();
		assertEquals("快乐学法", text(hub, R.id.common_title_text));
		// The past-sets entry opens without a login check.
		click(hub, R.id.jhqf_mxzl);
		assertEquals(OldQuestActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		click(hub, R.id.jhqf_lzzx);
		// Dialog button clicks reach their listener through a posted message, so the main looper
		// must be idled before the started activity can be read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		click(hub, R.id.jhqf_lzzx);
		// The negative button lets the guest answer without logging in. It opens the paper-style
		// quiz screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(RealProblemActivity.class.getName(), intent.getComponent().getClassName());

		RealProblemActivity quiz = Robolectric.buildActivity(RealProblemActivity.class, intent).setup().get();
		StandIn.waitFor(() -> "第1/3题".equals(text(quiz, R.id.everydayquest_title)));
		assertEquals("国家宪法日是每年的哪一天？", text(quiz, R.id.everydayquest_quest));
		// A guest sees no credit line.
		assertEquals(View.GONE, quiz.findViewById(R.id.everydayquest_jf).getVisibility());

		click(quiz, R.id.everydayquest_answer_2);
		click(quiz, R.id.everydayquest_submit_btn);
		StandIn.waitFor(() -> quiz.findViewById(R.id.everydayquest_answer_tip).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.everydayquest_answer_tip_no, tip(quiz));
		assertEquals(R.drawable.everydayquest_answer_blue_bg, bg(quiz, R.id.everydayquest_answer_2));
		// The guest picked B (blue); the right answer D is red.
		assertEquals(R.drawable.everydayquest_answer_red_bg, bg(quiz, R.id.everydayquest_answer_4));
		// Nothing is stored for the guest (no key 0), and user 1001 keeps 120 points.
		assertFalse(ExamRoutes.dailyReplies.containsKey(0));
		assertEquals(120, Store.users.get(1001).credit);

		click(quiz, R.id.everydayquest_submit_btn);
		Intent analysis = shadowOf(quiz).getNextStartedActivity();
		assertEquals(QuestAnswerActivity.class.getName(), analysis.getComponent().getClassName());
		// The analysis gets D, the option marked red.
		assertEquals("D", analysis.getStringExtra(QuestAnswerActivity.ANSWER_TAG));
	}
}
