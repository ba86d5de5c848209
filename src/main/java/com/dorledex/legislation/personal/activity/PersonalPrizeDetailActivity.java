/*
 * Lets the user choose how many of one prize to redeem with points, keeps the point total shown in
 * step with that count, and passes the type and count to PersonalPrizeUserInfoActivity. The "Type"
 * extra sets the unit price: "2" costs 300 points and "1" costs 30. mNum is shared by the plus and
 * minus buttons and the submit intent. When the next screen returns RESULT_OK, this screen also
 * finishes with RESULT_OK, so the result passes back up the chain.
 */
package com.dorledex.legislation.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;

/**
 * 个人中心-我->积分兑换
 * 
 */
public class PersonalPrizeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mAddBt, mDetailPic, mSubBt;
	private TextView mNumTx, mTotalTx;
	private Button mSubmit;
	/**
	 * Item count for the exchange; it starts at 1 and the minus branch of onClick resets it to 1
	 * rather than letting it go lower.
	 */
	private int mNum = 1;
	private String mType;
	private TextView mCardTitle, mCardPrice, mCardScore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personal_prizedetail);
		setTitle("积分兑换");
		findview();
	}

	private void findview() {
		mAddBt = (ImageView) findViewById(R.id.score_prize_add_bt);
		mDetailPic = (ImageView) findViewById(R.id.score_prize_pic);
		mSubBt = (ImageView) findViewById(R.id.score_prize_sub_bt);
		mNumTx = (TextView) findViewById(R.id.score_price_num_tx);
		mTotalTx = (TextView) findViewById(R.id.score_prize_total_tx);
		mSubmit = (Button) findViewById(R.id.score_prize_submit_bt);
		mCardTitle = (TextView) findViewById(R.id.card_title);
		mCardPrice = (TextView) findViewById(R.id.card_price);
		mCardScore = (TextView) findViewById(R.id.card_score);
		mAddBt.setOnClickListener(this);
		mSubBt.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// The caller must pass a "Type" extra, because every branch calls equals on mType.
		mType = getIntent().getStringExtra("Type");
		// Only type "2" sets the title, price, picture and total here; for any other type the
		// views keep what the layout gives them.
		if (mType.equals("2")) {
			mCardTitle.setText("100元手机充值卡");
			mCardScore.setText("300积分");
			mCardPrice.setText("价值100元");
			mDetailPic.setBackgroundResource(R.drawable.score_pirze_pic100);
			mTotalTx.setText("已选择" + String.valueOf(mNum) + "件商品共"
					+ String.valueOf(mNum * 300) + "积分");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.score_prize_add_bt:
			// The total is count times unit price, so a third item of type "2" shows 3 × 300 = 900
			// points.
			mNum = mNum + 1;
			mNumTx.setText(String.valueOf(mNum));
			mSubBt.setClickable(true);
			if (mType.equals("1")) {
				mTotalTx.setText("已选择" + String.valueOf(mNum) + "件商品共"
						+ String.valueOf(mNum * 30) + "积分");
			}
			if (mType.equals("2")) {
				mTotalTx.setText("已选择" + String.valueOf(mNum) + "件商品共"
						+ String.valueOf(mNum * 300) + "积分");
			}
			break;
		case R.id.score_prize_sub_bt:
			mNum = mNum - 1;
			// The test runs after the decrement, so going from 2 to 1 lands in the else branch,
			// which also disables the minus button; the next plus click enables it again.
			if (mNum > 1) {
				mNumTx.setText(String.valueOf(mNum));
				if (mType.equals("1")) {
					mTotalTx.setText("已选择" + String.valueOf(mNum) + "件商品共"
							+ String.valueOf(mNum * 30) + "积分");
				}
				if (mType.equals("2")) {
					mTotalTx.setText("已选择" + String.valueOf(mNum) + "件商品共"
							+ String.valueOf(mNum * 300) + "积分");
				}
			} else {
				// the count never drops below one
				mNum = 1;
				mNumTx.setText("1");
				mSubBt.setClickable(false);
				// The unit price is 300 for type "2" and 30 for anything else, matching the two
				// types handled above.
				mTotalTx.setText("已选择1件商品共"
						+ (mType.equals("2") ? 300 : 30) + "积分");
			}
			break;
		case R.id.score_prize_submit_bt:
			Intent intent = new Intent();
			intent.setClass(this, PersonalPrizeUserInfoActivity.class);
			intent.putExtra("type", mType);
			// The count travels as a string, as does the type.
			intent.putExtra("count", String.valueOf(mNum));
			// The result comes back through onActivityResult, which does not check the request
			// code.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK closes this screen; any other result, such as a cancel, leaves the user
		// here to change the count.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
