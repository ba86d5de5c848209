/*
 * Shows a set of past exam questions one at a time, loaded from the server by a BaseTask using the
 * question-set key passed in the intent, and lets the user pick one of up to four options, submit
 * it and then open an explanation screen. The fields mQuestModels, mIndex, mChoseId and isAsk are
 * shared by the click handlers. buildData draws the current question, changeAnswerBg records a
 * choice, and submitting sends it and colours the options through afterSubmitData. Moving to
 * another question clears isAsk and redraws.
 */
package com.dorledex.legislation.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.exam.http.RestService;
import com.dorledex.legislation.happylearn.model.QuestDataModel;
import com.dorledex.legislation.happylearn.model.QuestModel;
import com.dorledex.legislation.happylearn.model.QuestResultModel;
import com.dorledex.legislation.util.DialogHelper;

import java.util.ArrayList;

public class RealProblemActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set by the load task's getData and read in its completion Runnable; null means the request
	 * or parsing failed.
	 */
	private BaseDataModel<QuestDataModel> model;
	/**
	 * Zero-based position of the shown question; nextAnswer and beforeAnswer keep it within
	 * 0..maxLength-1.
	 */
	private int mIndex = 0;
	/**
	 * Number of loaded questions, 0 until loading finishes; with 0, nextAnswer sees 0 >= -1 and
	 * only shows the last-question toast.
	 */
	private int maxLength = 0;
	private ArrayList<QuestModel> mQuestModels;
	

	// view
	private ArrayList<TextView> mAnswerTextViews;
	/**
	 * Hidden in init together with the button below it.
	 */
	private TextView mEveryDayJF;
	private TextView mEverydayquestTitle;
	private TextView mQuestTitle;
	/**
	 * Correct or wrong marker: hidden by buildData, shown by afterSubmitData.
	 */
	private ImageView mAnswerTip;
	/**
	 * Its background switches between the submit image (buildData) and the analysis image
	 * (afterSubmitData), matching isAsk.
	 */
	private ImageView mSubmitImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.everyday_quest_layout);
		setSecondLayout();
		setTitle("历年真题");

		// Runs after the layout is set so that findViewById can find the views.
		init();
	}

	/**
	 * Result of the last submission, written in getData and read in the completion Runnable.
	 */
	private BaseDataModel<QuestResultModel> mResultModel;
	/**
	 * Answer id of the selected option; null until an option is tapped, and reset by buildData and
	 * afterSubmitData.
	 */
	private String mChoseId;
	/**
	 * Question-set key, sent as the sid parameter of RestService.getQuest.
	 */
	private String mQs;
	/**
	 * True once the current answer has been accepted: submit then opens the explanation and
	 * changeAnswerBg ignores taps, until navigation clears it.
	 */
	private boolean isAsk;

	private void init() {
		mQs = getIntent().getStringExtra(BUNDLE_QS);
		mAnswerTextViews = new ArrayList<TextView>();
		// The list order gives indexes 0..3, used by onClick, changeAnswerBg and the draw loops.
		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_1));
		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_2));
		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_3));
		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_4));
		for (TextView mTextView : mAnswerTextViews) {
			mTextView.setOnClickListener(RealProblemActivity.this);
		}
		findViewById(R.id.everydayquest_before_btn).setOnClickListener(this);
		findViewById(R.id.everydayquest_next_btn).setOnClickListener(this);
		mSubmitImage = (ImageView) findViewById(R.id.everydayquest_submit_btn);
		mSubmitImage.setOnClickListener(this);
		mAnswerTip = (ImageView) findViewById(R.id.everydayquest_answer_tip);

		mQuestTitle = (TextView) findViewById(R.id.everydayquest_quest);
		mEverydayquestTitle = (TextView) findViewById(R.id.everydayquest_title);
		mEveryDayJF = (TextView) findViewById(R.id.everydayquest_jf);
		mEveryDayJF.setVisibility(View.GONE);
		findViewById(R.id.everydayquest_jfdh_btn).setVisibility(View.GONE);

		// 初始化任务
		BaseTask initTask = new BaseTask("题目获取中，请稍后...",this) {

			@Override
			public void onStateError(String str) {}

			@Override
			public String getData() throws Exception {
				// The response is kept in the field for the completion Runnable instead of being
				// returned.
				model = RestService.getQuest(mQs);
				return null;
			}
		};

		initTask.execute(new Runnable() {
			@Override
			public void run() {
				// A null response or missing data closes the screen.
				if (model == null || model.getData() == null) {
					DialogHelper.showToast(RealProblemActivity.this, "暂无数据");
					finish();
					return;
				}
				mQuestModels = new ArrayList<QuestModel>();
				mQuestModels.addAll(model.getData().getTimus());
				maxLength = mQuestModels.size();
				// With no questions buildData is skipped, since mQuestModels.get(0) would fail;
				// the screen stays open and empty.
				if (maxLength == 0) {
					DialogHelper.showToast(RealProblemActivity.this, "暂无数据");
				} else {
					buildData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the submit branch uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.everydayquest_answer_1:
			changeAnswerBg(0);
			break;
		case R.id.everydayquest_answer_2:
			changeAnswerBg(1);
			break;
		case R.id.everydayquest_answer_3:
			changeAnswerBg(2);
			break;
		case R.id.everydayquest_answer_4:
			changeAnswerBg(3);
			break;
		case R.id.everydayquest_before_btn:
			beforeAnswer();
			break;
		case R.id.everydayquest_next_btn:
			nextAnswer();
			break;
		case R.id.everydayquest_submit_btn: // 上传或者分析

			if (isAsk) {
				// Passes the current question's correct answer and its explanation text as extras.
				intent.putExtra(
						"QuestAnswerActivity.tag",
						mQuestModels.get(mIndex)
								.getAnswer());
				intent.putExtra(
						"QuestAnswerActivity.info_tag",
						mQuestModels.get(mIndex)
								.getAnswer_intro());
				intent.setClass(this, RealAnswerActivity.class);
				startActivity(intent);
			}else{
				// A choice is required, and the choice is cleared for each question.
				if (TextUtils.isEmpty(mChoseId)) {
					DialogHelper.showToast(this, "请选择答案后再点击提交");
					return;
				}
				BaseTask submitTask = new BaseTask("提交答案中，请稍后...",this) {

					@Override
					public void onStateError(String str) {
					}

					@Override
					public String getData() throws Exception {
						// mIndex is read when the task runs, so it is the question shown at that
						// moment.
						mResultModel = RestService.submitQuest(
								mQuestModels.get(mIndex).getId(),
								mChoseId);
						return null;
					}
				};

				submitTask.execute(new Runnable() {
					@Override
					public void run() {
						// Null means the request or parsing failed. A result with null data leaves
						// the question unanswered, with no message.
						if (mResultModel == null) {
							DialogHelper.showToast(
									RealProblemActivity.this, "提交失败，请稍后重试");

						} else if (mResultModel.getData() != null) {
							isAsk = true;
							afterSubmitData(mResultModel.getData());
						}
					}
				});
			}
		default:
			break;
		}
	}

	private void buildData() {
		// For example, mIndex 2 of 10 shows "第3/10题".
		mEverydayquestTitle.setText("第" + (mIndex + 1) + "/" + maxLength + "题");
		QuestModel mQuestModel = mQuestModels.get(mIndex);
		mAnswerTip.setVisibility(View.GONE);
		mSubmitImage
				.setBackgroundResource(R.drawable.everydayquest_answer_sumbit_btn);
		// Shows only as many of the four views as there are answers; with 3 answers, views 0 to 2
		// are shown and view 3 is hidden.
		for (int i = 0; i < 4; i++) {
			if (i < mQuestModel.getAnswers().size()) {
				// 显示
				mAnswerTextViews.get(i).setVisibility(View.VISIBLE);
				mAnswerTextViews.get(i).setText(
						mQuestModel.getAnswers().get(i).getName());
				mAnswerTextViews.get(i).setBackgroundResource(
						R.drawable.everydayquest_answer_black_bg);

			} else {
				// 隐藏
				mAnswerTextViews.get(i).setVisibility(View.GONE);
			}
		}
		mQuestTitle.setText(mQuestModel.getName());
		// Clears the previous question's choice so it cannot be submitted here.
		mChoseId = null;
	}

	/**
	 * 提交后修改页面显示
	 */
	private void afterSubmitData(QuestResultModel result_model) {
		QuestModel mQuestModel = mQuestModels.get(mIndex);
		mAnswerTip.setVisibility(View.VISIBLE);
		// The server's reply_true is "1" for a correct answer.
		if (result_model.getReply_true().equals("1")) {
			mAnswerTip
					.setImageResource(R.drawable.everydayquest_answer_tip_yes);
		} else {
			mAnswerTip.setImageResource(R.drawable.everydayquest_answer_tip_no);
		}
		mSubmitImage
				.setBackgroundResource(R.drawable.everydayquest_answer_anaylze_btn);
		for (int i = 0; i < 4; i++) {
			if (i < mQuestModel.getAnswers().size()) {
				// 显示
				mAnswerTextViews.get(i).setVisibility(View.VISIBLE);
				// Chosen and correct turns green, chosen but wrong turns blue, and the correct
				// option turns red when reply_true is "0". For example, if B is chosen and A is
				// correct, B turns blue and A red.
				if (result_model.getReply_true().equals("1")
						&& mQuestModel.getAnswers().get(i).getAid()
								.equals(mChoseId)) {
					mAnswerTextViews.get(i).setBackgroundResource(
							R.drawable.everydayquest_answer_green_bg);
				} else if (mQuestModel.getAnswers().get(i).getAid()
						.equals(mChoseId)) {
					mAnswerTextViews.get(i).setBackgroundResource(
							R.drawable.everydayquest_answer_blue_bg);
				} else if (result_model.getReply_true().equals("0")
						&& mQuestModel.getAnswer().equals(
								mQuestModel.getAnswers().get(i).getAid())) {
					mAnswerTextViews.get(i).setBackgroundResource(
							R.drawable.everydayquest_answer_red_bg);
				} else {
					mAnswerTextViews.get(i).setBackgroundResource(
							R.drawable.everydayquest_answer_black_bg);
				}

			} else {
				// 隐藏
				mAnswerTextViews.get(i).setVisibility(View.GONE);
			}
		}
		// The choice is no longer needed, because isAsk now blocks new selections.
		mChoseId = null;
	}

	private void changeAnswerBg(int index) {
		// Selection is locked after submission until the user moves to another question.
		if(!isAsk){
			for (int i = 0; i < mAnswerTextViews.size(); i++) {
				if (index == i) {
					mAnswerTextViews.get(i).setBackgroundResource(
							R.drawable.everydayquest_answer_blue_bg);
				} else {
					mAnswerTextViews.get(i).setBackgroundResource(
							R.drawable.everydayquest_answer_black_bg);
				}
			}
			// Only visible views can be tapped, so the index points to an existing answer.
			mChoseId = mQuestModels.get(mIndex).getAnswers().get(index)
					.getAid();
		}
	}

	private void nextAnswer() {
		// With 10 questions, mIndex 9 is the last one.
		if (mIndex >= maxLength - 1) {
			DialogHelper.showToast(this, "已经是最后一题");
		} else {
			mIndex += 1;
			// Cleared so the new question can be answered; buildData restores the submit image.
			isAsk = false;
			buildData();
		}
	}

	private void beforeAnswer() {
		if (mIndex == 0) {
			DialogHelper.showToast(this, "已经是第一题");
		} else {
			mIndex -= 1;
			isAsk = false;
			buildData();
		}
	}

	/**
	 * Intent extra key read by init for the question-set key.
	 */
	public static final String BUNDLE_QS="OldQuestDetailActivity_QS_KEY";
	public static final String BUNDLE_TITLE_KEY="OldQuestDetailActivity_BUNDLE_TITLE_KEY";
}
