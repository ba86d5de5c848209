/*
 * Security centre that shows either the row for setting a pay password or the rows for changing
 * and recovering it, depending on whether a pay password is open. onCreate first applies the state
 * cached under the "mSwitch" preference. Each onResume then asks the server through SecurityTask,
 * and the success callback shows the matching rows and rewrites the cache. The latest reply in
 * mPayPasswordBase also supplies the mobile number passed to the change and recover screens.
 */
package com.dorledex.legislation.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.PayPasswordModel;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.SharedprefUtil;

public class PersonalSecurityActivity extends BaseActivity {

	private Context mContext;
	private RelativeLayout mLoginPassword;
	private RelativeLayout mPayPassword;
	private RelativeLayout mPayPasswordChange;
	private RelativeLayout mPayPasswordFind;
	/**
	 * Open flag taken from the last good reply, where 1 means a pay password is set. Outside that
	 * callback it is only logged.
	 */
	private int mSwitchState = 2;
	BaseDataModel<PayPasswordModel> mPayPasswordBase;
	private SecurityTask mSecurityTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_security);
		setTitle("安全中心");
		mContext = this;
		// findView must run first, because updateView and initView use the rows it looks up.
		findView();
		updateView();
		initView();
	}

	@Override
	protected void onResume() {
		getPayPasswordStateTask();
		super.onResume();
	}

	private void updateView() {
		// The cached result lets the right rows show before onResume's request returns. False, the
		// default, shows the set-password row.
		boolean mSwitch = SharedprefUtil.getBoolean(mContext, "mSwitch", false);
		if (mSwitch) {
			mPayPassword.setVisibility(View.GONE);
			mPayPasswordFind.setVisibility(View.VISIBLE);
			mPayPasswordChange.setVisibility(View.VISIBLE);
		} else {
			mPayPassword.setVisibility(View.VISIBLE);
			mPayPasswordFind.setVisibility(View.GONE);
			mPayPasswordChange.setVisibility(View.GONE);
		}
	}

	private void findView() {
		mLoginPassword = (RelativeLayout) findViewById(R.id.security_flow_control);
		mPayPasswordChange = (RelativeLayout) findViewById(R.id.security_change_password);
		mPayPassword = (RelativeLayout) findViewById(R.id.security_push_control);
		mPayPasswordFind = (RelativeLayout) findViewById(R.id.security_find_password);
	}

	private void initView() {
		mPayPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalSecurityActivity.this, PersonalPasswordPay.class);
				startActivity(intent);
			}
		});

		// Placeholder until SecurityTask replaces it. The click handlers check its data before
		// reading the mobile number.
		mPayPasswordBase = new BaseDataModel<PayPasswordModel>();

		mLoginPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A userId of 0 is treated as signed out, so the login screen opens instead.
				if (Constant.userId == 0) {
					Intent intent = new Intent();
					intent.setClass(PersonalSecurityActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(PersonalSecurityActivity.this, PersonalPasswordLogin.class);
					startActivity(intent);
				}
			}
		});
		mPayPasswordChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("radom", "mSwitchState" + mSwitchState);
				Intent intent = new Intent();
				if (mPayPasswordBase != null && mPayPasswordBase.getData() != null) {
					intent.putExtra("mobile", mPayPasswordBase.getData().getmobile());
				}
				
				intent.setClass(PersonalSecurityActivity.this, PersonalPasswordPayChange.class);
				startActivity(intent);
			}
		});

		mPayPasswordFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (mPayPasswordBase != null && mPayPasswordBase.getData() != null) {
					intent.putExtra("mobile", mPayPasswordBase.getData().getmobile());
				}
				intent.setClass(PersonalSecurityActivity.this, PersonalPasswordPayFind.class);
				startActivity(intent);
			}
		});

	}

	class SecurityTask extends BaseTask {
		public SecurityTask(Context context) {
			super(context);
		}

		public SecurityTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {

			// The reply goes into the activity field, and the success callback reads it after this
			// returns.
			mPayPasswordBase = RestService.getPayPasswordState();
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

	}

	private void getPayPasswordStateTask() {
		// A new request starts only once the previous one has finished, so quick repeated resumes
		// never run two at once.
		if (AsyncTaskUtil.isAsyncTaskFinished(mSecurityTask)) {
			mSecurityTask = new SecurityTask(mContext);

			mSecurityTask.execute(new Runnable() {
				@Override
				public void run() {
					// Only error code "0" is acted on. isopen 1 shows the change and recover rows,
					// and any other value shows the set row. The cache is updated to match, so the
					// next onCreate starts from it.
					if ((mPayPasswordBase != null) && mPayPasswordBase.getErrorCode().equals("0")) {
						mSwitchState = mPayPasswordBase.getData().getisopen();
						Log.v("radom", "mSwitchState2" + mSwitchState);
						if (mSwitchState == 1) {
							SharedprefUtil.save(mContext, "mSwitch", true);
							mPayPassword.setVisibility(View.GONE);
							mPayPasswordFind.setVisibility(View.VISIBLE);
							mPayPasswordChange.setVisibility(View.VISIBLE);
						} else {
							mPayPassword.setVisibility(View.VISIBLE);
							mPayPasswordFind.setVisibility(View.GONE);
							mPayPasswordChange.setVisibility(View.GONE);
							SharedprefUtil.save(mContext, "mSwitch", false);
						}
					}
				}

			}, new Runnable() {

				// On failure the rows and the cache stay as they were.
				@Override
				public void run() {

				}
			});

		}
	}

}
