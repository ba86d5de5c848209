/*
 * Shows a fetched set of past questions one at a time, with previous and next navigation and a
 * button that opens the answer analysis for the current question. The question set is fetched with
 * the key from the BUNDLE_QS extra through a BaseTask; the Runnable given to execute copies the
 * list into mQuestModels and draws the first question. Every later redraw goes through buildData,
 * driven by mIndex. For a logged-in user, the stored reply state of each question decides the tip
 * image and the colour of each answer.
 */
package com.dorledex.legislation.happylearn;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;

import java.util.ArrayList;

public class OldQuestDetailActivity extends BaseActivity implements View.OnClickListener{
	public static final String BUNDLE_TITLE_KEY = "OldQuestDetailActivity_BUNDLE_TITLE_KEY";
	public static final String BUNDLE_QS = "OldQuestDetailActivity_QS_KEY";
	private TextView mEveryDayJF;
	private TextView mEverydayquestTitle;
	private TextView mQuestTitle;
	private  ArrayList<TextView> mAnswerTextViews;
	private ArrayList<QuestModel> mQuestModels;
	
	private String mChoseId;
	private ImageView mSubmitImage;
	private ImageView mAnswerTip;
	
	/**
	 * Zero-based position of the shown question; nextAnswer and beforeAnswer keep it between 0 and
	 * maxLength - 1.
	 */
	private int mIndex=0;
	/**
	 * Number of loaded questions. With 5 questions the header reads "第1/5题" to "第5/5题", and
	 * nextAnswer stops at index 4.
	 */
	private int maxLength = 0;
	/**
	 * getData writes the fetch result here, and the completion Runnable reads it from the field.
	 */
	private BaseDataModel<QuestDataModel> model;
	/**
	 * Key taken from the launching intent and passed to getOldQuest to choose which question set
	 * to load.
	 */
	private String mQs;
	private BaseDataModel<QuestResultModel> mResultModel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.everyday_quest_layout);
		
		setSecondLayout();
		setTitle(getIntent().getStringExtra(BUNDLE_TITLE_KEY));
		mQs = getIntent().getStringExtra(BUNDLE_QS);
		mAnswerTextViews = new ArrayList<TextView>();
		
		mAnswerTextViews.add((TextView)findViewById(R.id.everydayquest_answer_1));
		mAnswerTextViews.add((TextView)findViewById(R.id.everydayquest_answer_2));
		mAnswerTextViews.add((TextView)findViewById(R.id.everydayquest_answer_3));
		mAnswerTextViews.add((TextView)findViewById(R.id.everydayquest_answer_4));
		
		for(TextView tv:mAnswerTextViews){
			tv.setOnClickListener(this);
		}
		
		findViewById(R.id.everydayquest_before_btn).setOnClickListener(this);
		findViewById(R.id.everydayquest_next_btn).setOnClickListener(this);
		mSubmitImage = (ImageView)findViewById(R.id.everydayquest_submit_btn);
		// The submit button shows the analysis image because on this screen it only opens the
		// analysis.
		mSubmitImage.setBackgroundResource(R.drawable.everydayquest_answer_anaylze_btn);
		mSubmitImage.setOnClickListener(this);
		
		mAnswerTip = (ImageView)findViewById(R.id.everydayquest_answer_tip);
		// Starts visible; buildData hides it for any question without a recorded reply.
		mAnswerTip.setVisibility(View.VISIBLE);
		
		mQuestTitle = (TextView)findViewById(R.id.everydayquest_quest);
		mEverydayquestTitle = (TextView)findViewById(R.id.everydayquest_title);
		mEveryDayJF = (TextView)findViewById(R.id.everydayquest_jf);
		
		mEveryDayJF.setVisibility(View.GONE);
		findViewById(R.id.everydayquest_jfdh_btn).setVisibility(View.GONE);
		
		// getData only stores the fetched data in the model field and returns null, and
		// onStateError does nothing, so the Runnable below makes every decision.
		BaseTask task = new BaseTask("题目获取中，请稍后...", OldQuestDetailActivity.this) {

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {
				model = RestService.getOldQuest(mQs);
				return null;
			}
		};
		task.execute(new Runnable() {

			@Override
			public void run() {
				// A missing model, data object or list closes the screen with a no-data toast.
				if(model!=null&&model.getData()!=null&&model.getData().getTimus()!=null) {
					mQuestModels = new ArrayList<QuestModel>();
					mQuestModels.addAll(model.getData().getTimus());
					maxLength = mQuestModels.size();
					
					// The empty list must return before buildData, which would otherwise call
					// get(0) on an empty list.
					if (mQuestModels.size() == 0) {
						DialogHelper.showToast(OldQuestDetailActivity.this, "暂无数据");
						finish();
						return;
					}
					buildData();
				}else {
					DialogHelper.showToast(OldQuestDetailActivity.this, "暂无数据");
					finish();
				}
			}
		});
	}
	/**
	 * Only the previous, next and submit buttons are handled; taps on the answer views reach the
	 * default branch and change nothing.
	 */
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.everydayquest_before_btn:
			beforeAnswer();
			break;
		case R.id.everydayquest_next_btn:
			nextAnswer();
			break;
		case R.id.everydayquest_submit_btn:
			// Passes the current question's correct answer and its explanation to
			// QuestAnswerActivity under that class's extra keys.
			intent.putExtra(QuestAnswerActivity.ANSWER_TAG,mQuestModels.get(mIndex).getAnswer());
			intent.putExtra(QuestAnswerActivity.ANSWER_INFO_TAG,mQuestModels.get(mIndex).getAnswer_intro());
			intent.setClass(this, QuestAnswerActivity.class); 
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Redraws the header, tip, answer slots and question text for the question at mIndex; an index
	 * past the list leaves the views unchanged.
	 */
	private void buildData(){
		if(mIndex<mQuestModels.size()){
			mEverydayquestTitle.setText("第"+(mIndex+1)+"/"+maxLength+"题");
			
			QuestModel model = mQuestModels.get(mIndex);
			boolean isReplay=false,isReplayTrue=false;
			// reply state is only taken into account for a logged-in user
			if(Constant.userId!=0){
				isReplay = model.getIs_reply().equals("1");
				isReplayTrue = model.getReply_true().equals("1");
			}
			
			if(isReplay){
				mAnswerTip.setVisibility(View.VISIBLE);
				if(isReplayTrue){
					mAnswerTip.setImageResource(R.drawable.everydayquest_answer_tip_yes);
				}else{
					mAnswerTip.setImageResource(R.drawable.everydayquest_answer_tip_no);
				}
			}else{
				mAnswerTip.setVisibility(View.GONE);
			}
			
			// There are exactly four answer slots. Answers beyond the fourth are not shown; with 3
			// answers, slot 4 is hidden.
			for(int i = 0;i<4;i++){
				if(i<model.getAnswers().size()){
					mAnswerTextViews.get(i).setVisibility(View.VISIBLE);
					mAnswerTextViews.get(i).setText(model.getAnswers().get(i).getName());
					
					// The checks are ordered. A correct recorded reply turns green, a wrong
					// recorded reply turns blue, the correct answer turns red when the reply was
					// not correct, and all others are black. For example, with reply "B", answer
					// "A" and reply_true "0", B is blue and A is red.
					if(isReplayTrue&&model.getAnswers().get(i).getAid().equals(model.getReply())){
						mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_green_bg);
					}else if(model.getAnswers().get(i).getAid().equals(model.getReply())){
						mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_blue_bg);
					}else if(!isReplayTrue&&model.getAnswer().equals(model.getAnswers().get(i).getAid())){
						mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_red_bg);
					}else{
						mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
					}
					
				}else{
					mAnswerTextViews.get(i).setVisibility(View.GONE);
				}
			}
			
			mQuestTitle.setText(model.getName());
			
			
		}
	}
	
	/**
	 * Marks slot index blue and the rest black, then stores that answer's aid in mChoseId. It does
	 * nothing once the question has a recorded reply, and index must be below the question's
	 * answer count.
	 */
	private void changeAnswerBg(int index){
		if(mQuestModels.get(mIndex).getIs_reply().equals("1")){
			return;
		}
		for(int i = 0;i<mAnswerTextViews.size();i++){
			if(index==i){
				mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_blue_bg);
			}else{
				mAnswerTextViews.get(i).setBackgroundResource(R.drawable.everydayquest_answer_black_bg);
			}
		}
		mChoseId = mQuestModels.get(mIndex).getAnswers().get(index).getAid();
	}
	
	/**
	 * Stops at the last index with a toast instead of moving past the end.
	 */
	private void nextAnswer(){
		
		if(mIndex==maxLength-1){
			DialogHelper.showToast(this, "已经是最后一题");
			return;
		}
		
		mIndex++;
		
		buildData();
	}
	/**
	 * Stops at index 0 with a toast instead of going negative.
	 */
	private void beforeAnswer(){
		if(mIndex==0){
			DialogHelper.showToast(this, "已经是第一题");
			return;
		}
		
		mIndex--;
		
		buildData();
	}
}
