/*
 * Shows four consultation categories as tappable views. Tapping one opens a near-full-screen
 * translucent dialog with that category's title and tip text, and confirming starts
 * HdAskAnswerDetailActivity with the category's id. The three arrays are parallel, indexed by the
 * same 0–3 value that onClick passes to show. A question title and content can arrive as intent
 * extras. submitTask sends them with mTagid through RestService and closes the screen when the
 * reply's error code is "0".
 */
package com.dorledex.legislation.zixun;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.zixun.http.RestService;

/**
 * 互动问答-我要提问
 */
public class HdAskAnswerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parallel to details and ids. Index 1, for example, pairs the second title with R.string.tip2
	 * and id "4", so all three arrays must keep the same length and order.
	 */
	private String[] titles = new String[] { "律师咨询", "司法鉴定咨询", "公证事务咨询", "法律援助咨询" };
	private int[] details = new int[] { R.string.tip1, R.string.tip2, R.string.tip3, R.string.tip4 };
	private String[] ids = new String[] { "7", "4", "6", "5" };
	private int mTagid;
	/**
	 * Holds the submit reply so the runnable passed to execute can read what getData stored.
	 */
	private BaseModel model;
	private String title;
	private String content;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setInitSecondLayout(R.layout.hd_quest_layout);
		setTitle("我要提问");

		title = getIntent().getStringExtra(BUNDLE_TITLE);
		content = getIntent().getStringExtra(BUNDLE_DETAIL);

		findViewById(R.id.text1).setOnClickListener(this);
		findViewById(R.id.text2).setOnClickListener(this);
		findViewById(R.id.text3).setOnClickListener(this);
		findViewById(R.id.text4).setOnClickListener(this);
	}

	private void submitTask() {
		BaseTask task = new BaseTask("提交问题中，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				// getData returns nothing, so the reply is kept in the model field, and the
				// completion runnable below reads it from there.
				model = RestService.submitQuest(1, mTagid + "", title, content);

				return null;
			}

			@Override
			public void onStateError(final String resString) {
			}
		};

		task.execute(new Runnable() {
			@Override
			public void run() {
				// Error code "0" is the only value treated as success; any other code shows a
				// failure toast and keeps the screen open.
				if (model.getErrorCode().equals("0")) {
					DialogHelper.showToast(HdAskAnswerActivity.this, "提交成功");
					finish();
				} else {
					DialogHelper.showToast(HdAskAnswerActivity.this, "提交失败");
				}
			}
		});
	}

	@Override
	public void onClick(final View v) {
		// Each of the four views maps to a fixed index into the parallel arrays; text3, for
		// example, gives index 2 and id "6".
		switch (v.getId()) {
		case R.id.text1:
			show(HdAskAnswerActivity.this, v, 0);
			break;
		case R.id.text2:
			show(HdAskAnswerActivity.this, v, 1);
			break;
		case R.id.text3:
			show(HdAskAnswerActivity.this, v, 2);
			break;
		case R.id.text4:
			show(HdAskAnswerActivity.this, v, 3);
			break;

		default:
			break;
		}
	}

	/**
	 * index is final so the button listeners created here can still read it after show returns.
	 */
	private void show(Context context, View v, final int index) {

		final Dialog dialog = new Dialog(HdAskAnswerActivity.this, R.style.dialog);
		dialog.setContentView(R.layout.hd_quest_pop_layout);
		dialog.setCancelable(true);
		dialog.show();

		Window win = dialog.getWindow();
		// A fresh LayoutParams is applied rather than the window's existing one. Fill-parent
		// height and width stretch the dialog over the screen, and alpha 0.7 makes the whole
		// window semi-transparent.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.alpha = 0.7f;
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);

		((TextView) dialog.findViewById(R.id.title)).setText(titles[index]);
		((TextView) dialog.findViewById(R.id.detail)).setText(details[index]);

		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HdAskAnswerActivity.this, HdAskAnswerDetailActivity.class);
				// ids[index] becomes mTagid in HdAskAnswerDetailActivity, which sends it with the
				// submitted question.
				intent.putExtra(HdAskAnswerDetailActivity.BUNDLE_KEY, ids[index]);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		// Cancel only closes the dialog and starts nothing; outside taps and back do the same
		// because the dialog is cancelable.
		dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Extra keys read in onCreate for the question title and content.
	 */
	public static final String BUNDLE_TITLE = "BUNDLE_TITLE";
	public static final String BUNDLE_DETAIL = "BUNDLE_DETAIL";

}
