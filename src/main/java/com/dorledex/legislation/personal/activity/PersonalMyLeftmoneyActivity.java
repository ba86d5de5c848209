/*
 * Shows the user's available balance and lets them start a recharge. onResume fetches the balance
 * with GetUCenterdePositTask each time the screen comes back, and the Runnable it passes writes
 * the amount, or "0.00元", into the balance view. The recharge button checks the typed amount, then
 * CenterCreatedRechargeOrderTask asks RestService to create an order and stores it in a field. The
 * first Runnable passed to execute sends that order and the typed amount to the payment screen.
 * Tapping the record row opens the recharge history screen.
 */
package com.dorledex.legislation.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.mainPage.TipActivity;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.CenterCreatedRechargeOrderModel;
import com.dorledex.legislation.personal.model.UserMoneyModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;

public class PersonalMyLeftmoneyActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;

	private TextView mPayMoney;
	private EditText mMoney;
	private TextView mAccount;
	private RelativeLayout mGeomarkView;

	/**
	 * Written by GetUCenterdePositTask.getData and read afterwards by the Runnable passed to
	 * execute in getUCenterdePositTask.
	 */
	private BaseDataModel<UserMoneyModel> mUCenterdePositModel;

	private TextView personal_all_money;// 可用余额

	/**
	 * Set by the order task's getData and passed as an extra to the payment screen; it stays null
	 * until an order has been requested.
	 */
	private BaseDataModel<CenterCreatedRechargeOrderModel> uCenterCreatedRechargeOrder = null;
	private CenterCreatedRechargeOrderTask mCenterCreatedRechargeOrderTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_myleftmoneyyes);
		mContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setTitle("我的余额");
		// While Constant.needNPersonalBillTip is set, a tip screen of type 6 opens over this one
		// on every creation.
		if (Constant.needNPersonalBillTip) {
			Intent intent = new Intent(this, TipActivity.class);
			intent.putExtra("type", 6);
			startActivity(intent);
		}

		findView();
		initView();
	}

	private void findView() {
		mPayMoney = (TextView) findViewById(R.id.personal_chong);
		mAccount = (TextView) findViewById(R.id.rechargemoney_account);
		mMoney = (EditText) findViewById(R.id.rechargemoney_money);
		personal_all_money = (TextView) findViewById(R.id.personal_all_money);
		mGeomarkView = (RelativeLayout) findViewById(R.id.geomark_view1);
		mPayMoney.setOnClickListener(this);
		mGeomarkView.setOnClickListener(this);
	}


	private void initView() {
		// Keeps the first 3 and last characters from index 7, e.g. "13812345678" becomes
		// "138****5678". The mobile must be at least 7 characters long. Before the user centre has
		// the user's info (still loading, or refused) the account stays empty.
		if (Constant.userInfo != null) {
			mAccount.setText(Constant.userInfo.getMobile().subSequence(0, 3)+ "****"
					+ Constant.userInfo.getMobile().substring(7));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is fetched on every resume, so returning from payment or history shows a
		// fresh value.
		getUCenterdePositTask();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.personal_chong:

			// Empty input is rejected. Amounts under 0.01 are also rejected, e.g. "0.005", so
			// "0.01" is the smallest accepted. Text that is no number, e.g. ".", counts as 0.
			double money;
			try {
				money = Double.parseDouble(mMoney.getText().toString());
			} catch (NumberFormatException e) {
				money = 0;
			}
			if(TextUtils.isEmpty(mMoney.getText().toString()))
			{
				DialogHelper.showToast(mContext, "请输入充值金额.");
				return;
			}
			else if(money<0.01)
			{
				DialogHelper.showToast(mContext, "充值金额必须大于0.01元");
				return;
			}
			getUCenterRechargeOrder();// 生成充值账单

			break;
		case R.id.geomark_view1:
			Intent intent = new Intent(mContext, PersonalPayDetailActivity.class); // 充值记录页面
		startActivity(intent);
		break;
		default:
			break;
		}
	}

	/**
	 * 生成充值账单
	 */
	private void getUCenterRechargeOrder() {

		// The amount goes to the server as the text the user typed, e.g. "10.5", not as the parsed
		// double.
		mCenterCreatedRechargeOrderTask = new CenterCreatedRechargeOrderTask(
				mContext, mMoney.getText().toString());
		mCenterCreatedRechargeOrderTask.execute(new Runnable[] { new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(mContext,
						PersonalPayActivity.class); // 支付页面
				intent.putExtra("CenterCreatedRechargeOrder",
						uCenterCreatedRechargeOrder);
				// The amount is read from the field again when the Runnable runs, so edits made
				// while the order is pending are sent along too.
				intent.putExtra("COUNTMONEY", mMoney.getText().toString());
				// Request code 111; the balance on return is refreshed by onResume.
				startActivityForResult(intent, 111);
			}
		}, new Runnable() {

			@Override
			public void run() {

			}
		} });
	}

	/**
	 * 生成充值账单
	 */
	class CenterCreatedRechargeOrderTask extends BaseTask {

		private String totleMoney;

		public CenterCreatedRechargeOrderTask(Context context, String tmone) {
			super("充值账单生成中，请稍后...", context);
			this.totleMoney = tmone;
		}

		public CenterCreatedRechargeOrderTask(String text1, Context context) {
			super(text1, context);

		}

		@Override
		public String getData() throws Exception {
			// getData keeps the server response in the outer field and returns null, so callers
			// read the order from uCenterCreatedRechargeOrder.
			uCenterCreatedRechargeOrder = RestService
					.uCenterCreatedRechargeOrder(totleMoney);
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}
	}

	/**
	 * 我的余额
	 */
	private void getUCenterdePositTask() {
		GetUCenterdePositTask mGetUCenterdePositTask = new GetUCenterdePositTask(
				mContext);
		mGetUCenterdePositTask.execute(new Runnable[] { new Runnable() {

			@Override
			public void run() {
				// A null model, null data or empty user_money all show "0.00元"; otherwise the
				// server string is shown as is, e.g. "12.50", with no unit added.
				if (mUCenterdePositModel == null
						|| mUCenterdePositModel.getData() == null
						|| TextUtils.isEmpty(mUCenterdePositModel.getData()
								.getUser_money())) {
					personal_all_money.setText("0.00元");
				} else {
					personal_all_money.setText(mUCenterdePositModel.getData()
							.getUser_money());
				}
			}
		}, new Runnable() {

			@Override
			public void run() {
				// This Runnable and onStateError both reset the view to "0.00元", so a failed fetch
				// never leaves an old balance showing.
				personal_all_money.setText("0.00元");
			}
		} });
	}

	class GetUCenterdePositTask extends BaseTask {
		public GetUCenterdePositTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			mUCenterdePositModel = RestService.getUCenterdePosit();
			return null;
		}

		@Override
		public void onStateError(String resString) {
			// On a state error the balance view is reset to "0.00元", the same text shown when the
			// server returns no balance.
			personal_all_money.setText("0.00元");
		}
	}

}
