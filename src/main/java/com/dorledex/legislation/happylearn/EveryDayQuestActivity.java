/*
 * Runs the daily quiz screen: it loads the day's questions and the user's points with
 * RestService.getQuest, then shows one question at a time, picked by mIndex, on up to four answer
 * views. Tapping an answer only records a pending choice in mChoseId. Submitting sends that choice
 * with RestService.submitQuest; on success the local QuestModel is marked answered and right or
 * wrong, and the server's points are shown and copied into the shared Constant.credit. buildData
 * must run after every change of mIndex or of question state, because it redraws the whole screen
 * from mQuestModels and clears the pending choice.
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
import com.dorledex.legislation.personal.activity.PersonalScoreActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;

import java.util.ArrayList;

/**
 * 模块名：每日提问
 * 描述：做每日提问题目
 */
public class EveryDayQuestActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The four answer views in on-screen order, so list index i always matches answer i of the
     * current question.
     */
    private ArrayList<TextView> mAnswerTextViews;// 答案文本框
    private ImageView mAnswerTip;// 答案正确错误提示图标
    private TextView mQuestTitle;// 问题标题
    private TextView mEverydayquestTitle;// eg: 第1/6题
    private TextView mEveryDayJF;// eg: 积分：1000
    /**
     * Set by changeAnswerBg and cleared by buildData; while it is null or empty, submitting is
     * refused with a toast.
     */
    private String mChoseId;// 当前问题选择的答案的answer的aid
    private ImageView mSubmitImage;// 提交、查看解析按钮
    private ImageView mChangeScore;// 兑换积分按钮

    /**
     * Zero-based position in mQuestModels of the shown question; nextAnswer and beforeAnswer keep
     * it within 0..maxLength-1.
     */
    private int mIndex = 0;// 当前的问题
    private int maxLength = 0;// 当前问题总数
    // 存放每日提问的对象，是页面list数据源
    private ArrayList<QuestModel> mQuestModels;
    /**
     * Written by the load task's getData and read by its completion Runnable.
     */
    private BaseDataModel<QuestDataModel> model;
    private int mJf;// 目前的积分
    /**
     * Written by the submit task's getData and read by its completion Runnable to update the
     * current question.
     */
    private BaseDataModel<QuestResultModel> mResultModel;// 点提交按钮后，返回值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.everyday_quest_layout);
        setSecondLayout();
        setTitle("每日提问");

        // The add order must match answer indexes 0 to 3, which onClick, changeAnswerBg and
        // buildData use.
        mAnswerTextViews = new ArrayList<TextView>();
        mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_1));
        mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_2));
        mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_3));
        mAnswerTextViews.add((TextView) findViewById(R.id.everydayquest_answer_4));
        for (TextView textView : mAnswerTextViews) {
            textView.setOnClickListener(this);
        }
        findViewById(R.id.everydayquest_before_btn).setOnClickListener(this);
        findViewById(R.id.everydayquest_next_btn).setOnClickListener(this);
        mSubmitImage = (ImageView) findViewById(R.id.everydayquest_submit_btn);
        mSubmitImage.setOnClickListener(this);
        mAnswerTip = (ImageView) findViewById(R.id.everydayquest_answer_tip);
        //只是显示这个情况
        mAnswerTip.setVisibility(View.VISIBLE);
        mChangeScore = (ImageView) findViewById(R.id.everydayquest_jfdh_btn);
        mQuestTitle = (TextView) findViewById(R.id.everydayquest_quest);
        mEverydayquestTitle = (TextView) findViewById(R.id.everydayquest_title);
        mEveryDayJF = (TextView) findViewById(R.id.everydayquest_jf);

        mChangeScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EveryDayQuestActivity.this, PersonalScoreActivity.class);//跳转到  兑换积分界面
                startActivity(intent);
            }
        });

        // Loads the question list; getData stores the response in the model field so the Runnable
        // given to execute can read it.
        BaseTask task = new BaseTask("题目获取中，请稍后...", this) {

            @Override
            public void onStateError(String resString) {
            }

            @Override
            public String getData() throws Exception {
                //调取首页请求的数据(每日提问)
                model = RestService.getQuest("0");
                return null;
            }
        };
        task.execute(new Runnable() {

            @Override
            public void run() {
                // If any level is null or there is no question, a toast is shown and the screen
                // closes.
                if (null == model
                        || null == model.getData()
                        || null == model.getData().getTimus()
                        || model.getData().getTimus().isEmpty()) {
                    DialogHelper.showToast(EveryDayQuestActivity.this, "暂无数据");
                    finish();
                } else {
                    // Missing or empty points become "0", so parseInt below gets a number; any
                    // non-empty value must be a decimal integer string.
                    if (TextUtils.isEmpty(model.getData().getPoints())) {
                        Constant.credit = "0";
                    } else {
                        //赋值积分
                        Constant.credit = model.getData().getPoints();
                    }
                    mJf = Integer.parseInt(Constant.credit);

                    // This list is the data source for every later redraw, answer tap and submit.
                    mQuestModels = new ArrayList<QuestModel>();
                    mQuestModels.addAll(model.getData().getTimus());
                    // maxLength is at least 1 here, because an empty list finishes the screen in
                    // the branch above.
                    maxLength = mQuestModels.size();

                    mEveryDayJF.setText("积分：" + mJf);
                    //创建数据
                    buildData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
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
            case R.id.everydayquest_before_btn:// 上一题
                beforeAnswer();
                break;
            case R.id.everydayquest_next_btn:// 下一题
                nextAnswer();
                break;
            case R.id.everydayquest_submit_btn:// 提交、查看解析
                // An is_reply of "1" marks the question as answered, so the same button opens the
                // stored answer and explanation instead of submitting.
                if (mQuestModels.get(mIndex).getIs_reply().equals("1")) {// 查看解析
                    intent.putExtra("QuestAnswerActivity.tag", mQuestModels.get(mIndex).getAnswer());
                    intent.putExtra("QuestAnswerActivity.info_tag", mQuestModels.get(mIndex).getAnswer_intro());
                    intent.setClass(this, QuestAnswerActivity.class);
                    startActivity(intent);
                } else {// 判断是否选择答案，后提交
                    if (TextUtils.isEmpty(mChoseId)) {
                        DialogHelper.showToast(this, "请选择答案后再点击提交");
                        return;
                    }
                    // Sends the current question's id together with the pending aid.
                    BaseTask task = new BaseTask("提交答案中，请稍后...", this) {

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
                            // Error code "0" with data updates the question. A non-zero code shows
                            // the server's message, a null result shows a generic toast, and code
                            // "0" without data changes nothing.
                            if (mResultModel != null) {
                                if ("0".equals(mResultModel.getErrorCode())) {
                                    if (mResultModel.getData() != null) {
                                        mQuestModels.get(mIndex).setIs_reply("1");
                                        mQuestModels.get(mIndex).setReply(mChoseId);
                                        // Any reply_true other than "1" is stored as "0", so
                                        // buildData only ever sees these two values.
                                        if (mResultModel.getData().getReply_true().equals("1")) {
                                            mQuestModels.get(mIndex).setReply_true("1");
                                        } else {
                                            mQuestModels.get(mIndex).setReply_true("0");
                                        }
                                        // The server's points total replaces the local count
                                        // instead of being added to it.
                                        mJf = Integer.parseInt(mResultModel.getData().getPoints());
                                        //赋值积分
                                        Constant.credit = mResultModel.getData().getPoints();

                                        mEveryDayJF.setText("积分：" + mJf);
                                        // Redrawing switches the button to the explanation image
                                        // and clears mChoseId.
                                        buildData();
                                    }
                                } else {
                                    DialogHelper.showToast(EveryDayQuestActivity.this, mResultModel.getErrorMsg());
                                }
                            } else {
                                DialogHelper.showToast(EveryDayQuestActivity.this, "提交失败，请稍后重试");
                            }

                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建数据
     */
    private void buildData() {
        // For example, mIndex 0 with 6 questions shows 第1/6题.
        mEverydayquestTitle.setText("第" + (mIndex + 1) + "/" + maxLength + "题");
        QuestModel model = mQuestModels.get(mIndex);
        // 判断是否回答
        if (model.getIs_reply().equals("1")) {// 是否作答
            mAnswerTip.setVisibility(View.VISIBLE);
            if (model.getReply_true().equals("1")) {
                mAnswerTip.setImageResource(R.drawable.everydayquest_answer_tip_yes);
            } else {
                mAnswerTip.setImageResource(R.drawable.everydayquest_answer_tip_no);
            }
            mSubmitImage.setBackgroundResource(R.drawable.everydayquest_answer_anaylze_btn);
        } else {
            mAnswerTip.setVisibility(View.GONE);
            mSubmitImage.setBackgroundResource(R.drawable.everydayquest_answer_sumbit_btn);
        }
        // All four views are always visited; views past the answer count are hidden. Example: 3
        // answers, reply is the second aid, reply_true "0", correct answer is the first aid, so
        // the first view is red, the second blue, the third black and the fourth gone.
        for (int i = 0; i < 4; i++) {// 构建答案
            if (i < model.getAnswers().size()) {
                mAnswerTextViews.get(i).setVisibility(View.VISIBLE);
                mAnswerTextViews.get(i).setText(model.getAnswers().get(i).getName());

                // 背景颜色显示
                if (model.getIs_reply().equals("1")) {
                    // Branches are tried in order: the user's right reply is green, the user's
                    // wrong reply is blue, the correct answer after a wrong reply is red, and
                    // anything else is black.
                    if (model.getReply_true().equals("1") && model.getAnswers().get(i).getAid().equals(model.getReply())) {// 正确答案
                        mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_green_bg);
                    } else if (!model.getReply_true().equals("1") && model.getAnswers().get(i).getAid().equals(model.getReply())) {// 回答错误
                        mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_blue_bg);
                    } else if (model.getReply_true().equals("0") && model.getAnswer().equals(model.getAnswers().get(i).getAid())) {// 显示正确答案
                        mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_red_bg);
                    } else {
                        mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
                    }
                } else if (model.getAnswers().get(i).getAid().equals(model.getReply())) {// 自己选择的答案
                    mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_blue_bg);
                } else {
                    mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
                }
            } else {
                mAnswerTextViews.get(i).setVisibility(View.GONE);
            }

        }
        mQuestTitle.setText(model.getName());
        // Clearing the choice here keeps a selection from carrying over to another question;
        // leaving an unsubmitted question drops its choice.
        mChoseId = null;
    }

    /**
     * 切换答案背景
     *
     * @param index
     */
    private void changeAnswerBg(int index) {
        //判断用户是否答过题
        if (mQuestModels.get(mIndex).getIs_reply().equals("1")) {
            // Answered questions ignore answer taps, so their result colours and stored reply stay
            // fixed.
            return;
        }
        // Repaints every view so that only the tapped one is blue.
        for (int i = 0; i < mAnswerTextViews.size(); i++) {
            if (index == i) {
                mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_blue_bg);
            } else {
                mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
            }
        }
        //选中的答案
        mChoseId = mQuestModels.get(mIndex).getAnswers().get(index).getAid();
    }

    /**
     * 下一题
     */
    private void nextAnswer() {
        // On the last question only a toast is shown and mIndex stays put.
        if (mIndex == maxLength - 1) {
            DialogHelper.showToast(this, "已经是最后一题");
        } else {
            ++mIndex;
            buildData();
        }
    }

    /**
     * 上一题
     */
    private void beforeAnswer() {
        // On the first question only a toast is shown and mIndex stays put.
        if (mIndex == 0) {
            DialogHelper.showToast(this, "已经是第一题");
        } else {
            --mIndex;
            buildData();
        }
    }

}
