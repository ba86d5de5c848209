/*
 * Shows a recharge bill passed in as the "CenterCreatedRechargeOrder" extra and lets the user pay
 * it. pay() calls RestService.payRechargeOrder in a BaseTask, and the reply's status replaces the
 * shown one. The screen closes with RESULT_OK only once the status is "1". mPayModel is filled by
 * the background getData and read by the success Runnable.
 */
package com.dorledex.legislation.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.CenterCreatedRechargeOrderModel;
import com.dorledex.legislation.util.DialogHelper;

/**
 * 支付页面：显示充值账单，确认后交给支付网关，已支付时以 RESULT_OK 关闭
 */
public class PersonalPayActivity extends BaseActivity {

	private CenterCreatedRechargeOrderModel mOrder;
	private BaseDataModel<CenterCreatedRechargeOrderModel> mPayModel;
	private TextView mStatus;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personal_pay);
		setTitle("支付");
		// The extra must be present and hold this generic type. The cast is unchecked, and a
		// missing extra fails on the next line.
		BaseDataModel<CenterCreatedRechargeOrderModel> model = (BaseDataModel<CenterCreatedRechargeOrderModel>) getIntent()
				.getSerializableExtra("CenterCreatedRechargeOrder");
		// 服务器没有生成账单时显示它的提示
		if (model.getData() == null) {
			DialogHelper.showToast(this, model.getErrorMsg());
			finish();
			return;
		}
		mOrder = model.getData();
		((TextView) findViewById(R.id.pay_orderid)).setText("订单号：" + mOrder.getOrderid());
		((TextView) findViewById(R.id.pay_money)).setText("充值金额：" + getIntent().getStringExtra("COUNTMONEY") + "元");
		mStatus = (TextView) findViewById(R.id.pay_status);
		showStatus(mOrder.getStatus());
		findViewById(R.id.pay_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void showStatus(String status) {
		// Only the exact string "1" shows paid. Any other value, including null, shows unpaid.
		mStatus.setText("1".equals(status) ? "状态：已支付" : "状态：未支付");
	}

	private void pay() {
		new BaseTask("正在支付，请稍后...", this) {
			@Override
			public String getData() throws Exception {
				mPayModel = RestService.payRechargeOrder(mOrder.getOrderid());
				// Success depends only on an empty errorMsg. errorCode is not checked.
				return TextUtils.isEmpty(mPayModel.getErrorMsg()) ? null : mPayModel.getErrorMsg();
			}

			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(PersonalPayActivity.this, resString);
			}
		}.execute(new Runnable() {
			@Override
			public void run() {
				// The shown status is refreshed before branching, so an unpaid reply stays visible
				// and the user can tap pay again.
				showStatus(mPayModel.getData().getStatus());
				if ("1".equals(mPayModel.getData().getStatus())) {
					DialogHelper.showToast(PersonalPayActivity.this, "支付成功");
					setResult(RESULT_OK);
					finish();
				} else {
					DialogHelper.showToast(PersonalPayActivity.this, "支付未完成，订单未支付");
				}
			}
		});
	}
}
