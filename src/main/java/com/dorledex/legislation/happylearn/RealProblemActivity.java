/*
 * Runs a daily quiz. It fetches the questions through a BaseTask, and the user picks an answer,
 * submits it, and sees the result colouring before moving to another question. The picked answer's
 * aid is held in mChoseId. A second BaseTask sends it with the question id to submitQuest, and on
 * a result afterSubmitData colours the answers and sets isAsk. While isAsk is set, answers cannot
 * be re-picked and the submit button opens QuestAnswerActivity instead. Moving to another question
 * clears isAsk and redraws it unanswered, because results are not kept per question.
 */
package com.dorledex.legislation.happylearn;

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
import com.dorledex.legislation.happylearn.http.RestService;
import com.dorledex.legislation.happylearn.model.QuestAnswerModel;
import com.dorledex.legislation.happylearn.model.QuestDataModel;
import com.dorledex.legislation.happylearn.model.QuestModel;
import com.dorledex.legislation.happylearn.model.QuestResultModel;
import com.dorledex.legislation.util.DialogHelper;

import java.util.ArrayList;

public class RealProblemActivity extends BaseActivity implements View.OnClickListener {
	private TextView mEveryDayJF;
	private TextView mEverydayquestTitle;
	private TextView mQuestTitle;
	private ArrayList<TextView> mAnswerTextViews;
	private ArrayList<QuestModel> mQuestModels;

	/**
	 * Aid of the answer picked for the current question. It is null after buildData and
	 * afterSubmitData, and submit refuses to run while it is empty.
	 */
	private String mChoseId;
	private ImageView mSubmitImage;
	private ImageView mAnswerTip;

	/**
	 * Zero-based position of the shown question, kept between 0 and maxLength - 1 by the
	 * navigation methods.
	 */
	private int mIndex = 0;
	private int maxLength = 0;
	private BaseDataModel<QuestDataModel> model;
	/**
	 * Written by the submit task's getData and read by its completion Runnable.
	 */
	private BaseDataModel<QuestResultModel> mResultModel;

	/**
	 * True once the current question has a submit result. It blocks answer picking and turns the
	 * submit button into the analysis link, and navigation clears it.
	 */
	private boolean isAsk;
	/**
	 * Set before a submit task starts and cleared in its completion Runnable, so repeated taps
	 * cannot start overlapping submits.
	 */
	private boolean isTaskStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.everyday_quest_layout);

		setSecondLayout();
		setTitle("每日提问");
		mAnswerTextViews = new ArrayList<TextView>();

		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_1));
		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_2));
		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_3));
		mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_4));

		for (TextView tv : mAnswerTextViews) {
			tv.setOnClickListener(this);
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

		BaseTask task = new BaseTask("题目获取中，请稍后...", RealProblemActivity.this) {

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {
				model = RestService.getQuest("0");
				return null;
			}
		};
		task.execute(new Runnable() {

			@Override
			public void run() {
				if (model != null && model.getData() != null && model.getData().getTimus() != null) {
					mQuestModels = new ArrayList<QuestModel>();
					mQuestModels.addAll(model.getData().getTimus());
					maxLength = mQuestModels.size();

					// Returning here keeps buildData from calling get(0) on an empty list.
					if (maxLength == 0) {
						DialogHelper.showToast(RealProblemActivity.this, "暂无数据");
						finish();
						return;
					}

					buildData();
				}else {
					DialogHelper.showToast(RealProblemActivity.this, "暂无数据");
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		// The four answer views map to slot indexes 0 to 3 of the current question's answers.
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
		case R.id.everydayquest_submit_btn:
			// After a successful submit, the button shows the analysis instead of submitting
			// again.
			if (isAsk) {
				intent.putExtra(QuestAnswerActivity.ANSWER_TAG, mQuestModels.get(mIndex).getAnswer());
				intent.putExtra(QuestAnswerActivity.ANSWER_INFO_TAG, mQuestModels.get(mIndex).getAnswer_intro());
				intent.setClass(this, QuestAnswerActivity.class);
				startActivity(intent);
				return;
			}

			if (TextUtils.isEmpty(mChoseId)) {
				DialogHelper.showToast(this, "请选择答案后再点击提交");
				return;
			}

			// A tap while a submit is running returns here without sending anything.
			if (!isTaskStart) {
				isTaskStart = true;
			} else {
				return;
			}

			BaseTask task = new BaseTask("提交答案中，请稍后...", RealProblemActivity.this) {

				@Override
				public void onStateError(String resString) {
				}

				@Override
				public String getData() throws Exception {
					mResultModel = RestService.submitQuest(mQuestModels.get(mIndex).getId(), mChoseId);
					return null;
				}
			};
			task.execute(new Runnable() {

				@Override
				public void run() {
					// A null result shows a failure toast. A result with null data shows nothing
					// and leaves isAsk false, so the same answer can be submitted again.
					if (mResultModel != null) {
						if (mResultModel.getData() != null) {
							isAsk = true;
							afterSubmitData(mResultModel.getData());
						}
					} else {
						DialogHelper.showToast(RealProblemActivity.this, "提交失败，请稍后重试");
					}
					// Cleared after either outcome so that a later tap can submit.
					isTaskStart = false;
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * 设置提问内容的初始值
	 */
	private void buildData() {
		mEverydayquestTitle.setText("第" + (mIndex + 1) + "/" + maxLength + "题");
		QuestModel model = mQuestModels.get(mIndex);
		// The tip and the submit image are reset because afterSubmitData may have switched these
		// shared views to the result state.
		mAnswerTip.setVisibility(View.GONE);
		mSubmitImage.setBackgroundResource(R.drawable.everydayquest_answer_sumbit_btn);
		for (int i = 0; i < 4; i++) {
			if (i < model.getAnswers().size()) {
				mAnswerTextViews.get(i).setVisibility(View.VISIBLE);
				mAnswerTextViews.get(i).setText(model.getAnswers().get(i).getName());
				mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
			} else {
				mAnswerTextViews.get(i).setVisibility(View.GONE);
			}
		}
		mQuestTitle.setText(model.getName());
		// Clears any pick from the previous question so it cannot be submitted for this one.
		mChoseId = null;
	}

	/**
	 * 提交数据后的初始化
	 */
	private void afterSubmitData(QuestResultModel result_model) {
		// The verdict comes from the submit result's reply_true, while the correct aid comes from
		// the question model.
		QuestModel model = mQuestModels.get(mIndex);

		mAnswerTip.setVisibility(View.VISIBLE);
		if (result_model.getReply_true().equals("1")) {
			mAnswerTip.setImageResource(R.drawable.everydayquest_answer_tip_yes);
		} else {
			mAnswerTip.setImageResource(R.drawable.everydayquest_answer_tip_no);
		}

		mSubmitImage.setBackgroundResource(R.drawable.everydayquest_answer_anaylze_btn);

		for (int i = 0; i < 4; i++) {
			if (i < model.getAnswers().size()) {
				mAnswerTextViews.get(i).setVisibility(View.VISIBLE);
				// The checks are ordered. A correct pick is green, a wrong pick is blue, the
				// correct answer is red when reply_true is "0", and the rest are black. For
				// example, picking "B" when the answer is "A" gives B blue and A red. A reply_true
				// that is neither "1" nor "0" leaves the correct answer black.
				if (result_model.getReply_true().equals("1")
						&& model.getAnswers().get(i).getAid().equals(mChoseId)) {
					mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_green_bg);
				} else if (model.getAnswers().get(i).getAid().equals(mChoseId)) {
					mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_blue_bg);
				} else if (result_model.getReply_true().equals("0")
						&& model.getAnswer().equals(model.getAnswers().get(i).getAid())) {
					mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_red_bg);
				} else {
					mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
				}

			} else {
				mAnswerTextViews.get(i).setVisibility(View.GONE);
			}
		}
		// The pick is cleared here, but isAsk routes the next submit tap to the analysis, so the
		// empty pick does not trigger the choose-an-answer toast.
		mChoseId = null;
	}

	/**
	 * Does nothing after a submit result; otherwise it highlights slot index and records its aid.
	 */
	private void changeAnswerBg(int index) {
		if (isAsk) {
			return;
		}

		// The loop covers all four views, hidden ones included; hidden views are GONE and receive
		// no clicks, so index stays within the answer count.
		for (int i = 0; i < mAnswerTextViews.size(); i++) {
			if (index == i) {
				mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_blue_bg);
			} else {
				mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
			}
		}
		mChoseId = mQuestModels.get(mIndex).getAnswers().get(index).getAid();
	}

	private void nextAnswer() {

		if (mIndex == maxLength - 1) {
			DialogHelper.showToast(this, "已经是最后一题");
			return;
		}

		mIndex++;
		// Clearing isAsk makes the new question answerable; buildData then redraws it with no
		// result shown.
		isAsk = false;

		buildData();
	}

	private void beforeAnswer() {
		// At index 0 only a toast is shown; mIndex and isAsk stay unchanged.
		if (mIndex == 0) {
			DialogHelper.showToast(this, "已经是第一题");
			return;
		}

		mIndex--;
		// As with nextAnswer, returning to an earlier question shows it unanswered again.
		isAsk = false;

		buildData();
	}
}
