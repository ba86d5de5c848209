/*
 * Collects a phone number and carrier for redeeming the prize picked on the previous screen, then
 * sends the exchange request. The type and count arrive as extras, and the carrier comes from a
 * list dialog whose clicks come back to this activity's onClick. Confirm checks the number with
 * checkCellPhone, then StartTask runs CommetTask. Its getData stores the server reply in model,
 * and the Runnable handed to execute shows that reply's message and finishes with RESULT_OK, which
 * also makes the detail screen finish.
 */
package com.dorledex.legislation.personal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.happylearn.http.RestService;
import com.dorledex.legislation.util.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人中心-我->积分兑换->个人信息
 * 
 */
public class PersonalPrizeUserInfoActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	private String mMsg;
	private ImageView mTelKindBt;
	private TextView mTelKindTv;
	private Button mConfirmBt, mCancelBt;
	/**
	 * Array positions match the dialog's item positions, which onClick uses as the index.
	 */
	private String[] mTelKind = { "移动", "联通", "电信" };
	/**
	 * Matches the first list entry, so a carrier is sent even if the user never opens the dialog.
	 */
	private String mKindName = "移动";
	private AlertDialog mListOptionsDialog;
	private EditText mTelNumEt;
	private String mTelNum, mType, mCount;
	private BaseModel model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personal_prize_userinfo);
		setTitle("积分兑换");
		initview();
	}

	private void initview() {
		mTelKindBt = (ImageView) findViewById(R.id.personal_prize_userinfo_telkind_bt);
		mTelKindTv = (TextView) findViewById(R.id.personal_prize_userinfo_telchice);
		mConfirmBt = (Button) findViewById(R.id.personal_prize_userinfo_confirm);
		mCancelBt = (Button) findViewById(R.id.personal_prize_userinfo_cancle);
		mTelNumEt = (EditText) findViewById(R.id.prize_userinfo_telnum);
		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		mCount = intent.getStringExtra("count");
		mTelKindBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListOptionsDialog = DialogHelper.getListOptionsDialog(
						PersonalPrizeUserInfoActivity.this,
						PersonalPrizeUserInfoActivity.this, "选择运营商",
						mTelKind);
				mListOptionsDialog.show();
			}
		});

		mCancelBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mConfirmBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read at the moment of confirming, so getData sends the text that
				// just passed the check.
				mTelNum = mTelNumEt.getText().toString();
				if (checkCellPhone(mTelNum)) {
					StartTask();
				} else {
					DialogHelper.showToast(PersonalPrizeUserInfoActivity.this,
							"对不起请输入正确的手机号");
				}

			}
		});
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only clicks from the carrier list dialog change the selection; a click with any other
		// position leaves the current carrier in place.
		if (dialog == mListOptionsDialog) {
			switch (which) {
			case 0:
				mTelKindTv.setText(mTelKind[0]);
				mKindName = mTelKind[0];
				break;
			case 1:
				mTelKindTv.setText(mTelKind[1]);
				mKindName = mTelKind[1];
				break;
			case 2:
				mTelKindTv.setText(mTelKind[2]);
				mKindName = mTelKind[2];
				break;
			default:
				break;
			}

		}

	}

	private void StartTask() {
		CommetTask task = new CommetTask(this);
		task.execute(new Runnable() {

			@Override
			public void run() {
				// The server's message is shown whatever it says, and RESULT_OK then closes both
				// this screen and the detail screen.
				DialogHelper.showToast(PersonalPrizeUserInfoActivity.this,
						model.getErrorMsg());
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	class CommetTask extends BaseTask {

		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(String res, Context context) {
			super(res, context);
		}

		@Override
		public String getData() throws Exception {
			// The reply is kept in the activity's model field for the Runnable passed in
			// StartTask, so the returned string is not needed.
			model = RestService.exchangCoin(mType, mCount, mTelNum, mKindName);
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}
	}

	/**
	 * 判断手机格式是否正确
	 * 
	 * @param cellPhoneNr
	 *            需要验证的电话号码
	 * @return boolean 是否通过
	 */
	private boolean checkCellPhone(String cellPhoneNr) {
		// 通过正则表达式来处理输入的手机号码格式
		String reg = "^[1][\\d]{10}"; // 表示：以1开头，后面再跟10位数字
		// matches() must cover the whole input, so "13800000000" passes, while a 12-digit number,
		// a number starting with 2, or one with spaces fails.
		return startCheck(reg, cellPhoneNr);
	}

	/**
	 * 通过正则表达式验证
	 * 
	 * @param reg
	 *            正则表达式
	 * @param string
	 *            需要验证的内容
	 * @return 是否通过验证
	 */
	private boolean startCheck(String reg, String string) {
		boolean tem = false;

		// The pattern is compiled again on every call.
		Pattern pattern = Pattern.compile(reg);// 编译正则表达式
		Matcher matcher = pattern.matcher(string);// 指定要匹配的字符串
		tem = matcher.matches();// 如果输入的字符串的与正则一致的话就通过验证

		return tem;
	}
}
