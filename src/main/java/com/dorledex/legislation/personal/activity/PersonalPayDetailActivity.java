/*
 * Lists the user's recharge orders. One BaseTask fetches the history, then the Runnable turns each
 * order into a two-line row for a SimpleAdapter. The empty view is shown when no rows result.
 */
package com.dorledex.legislation.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.CenterCreatedRechargeOrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值记录
 */
public class PersonalPayDetailActivity extends BaseActivity {

	private BaseDataModel<ArrayList<CenterCreatedRechargeOrderModel>> mModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personal_pay_detail);
		setTitle("充值记录");
		new BaseTask("数据加载中，请稍后...", this) {
			@Override
			public String getData() throws Exception {
				mModel = RestService.getRechargeHistory();
				// Always returns null, so the Runnable runs whenever the call does not throw.
				// onStateError is empty, so a failure leaves the screen blank and shows no
				// message.
				return null;
			}

			@Override
			public void onStateError(String resString) {
			}
		}.execute(new Runnable() {
			@Override
			public void run() {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				// Null data is treated like an empty history, which gives no rows and shows the
				// empty view.
				if (mModel.getData() != null) {
					for (CenterCreatedRechargeOrderModel order : mModel.getData()) {
						Map<String, String> row = new HashMap<String, String>();
						// For example, money "50" and status "1" give "充值50元  已支付". Any status
						// other than "1" reads 未支付.
						row.put("title", "充值" + order.getMoney() + "元  " + ("1".equals(order.getStatus()) ? "已支付" : "未支付"));
						row.put("detail", order.getDateline() + "  订单号：" + order.getOrderid());
						rows.add(row);
					}
				}
				ListView list = (ListView) findViewById(R.id.pay_detail_list);
				// The "title" and "detail" keys fill text1 and text2 of the built-in two-line row.
				list.setAdapter(new SimpleAdapter(PersonalPayDetailActivity.this, rows,
						android.R.layout.simple_list_item_2, new String[] { "title", "detail" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
				findViewById(R.id.pay_detail_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
