/*
 * Runs a countdown on a text button: on every tick it applies the clickable flag, shows the tick
 * text with the whole seconds left and hides the optional second view. When the time is up it
 * always re-enables the button, shows the finish text and shows that view again; the caller starts
 * it with start().
 */
package com.dorledex.legislation.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/** 验证码倒计时：计时中按钮显示 “重试(剩余秒数)”，结束后显示 finishText */
public class MyCountTime extends CountDownTimer {
	private final TextView mView;
	private final String mFinishText;
	private final String mTickText;
	private final View mHideView;
	private final boolean mClickable;

	/**
	 * @param hideView 计时中隐藏的视图，可为 null
	 * @param clickable 计时中按钮是否可点
	 */
	public MyCountTime(Context context, long millisInFuture, long countDownInterval, TextView view,
			String finishText, String tickText, View hideView, boolean clickable) {
		super(millisInFuture, countDownInterval);
		this.mView = view;
		this.mFinishText = finishText;
		this.mTickText = tickText;
		this.mHideView = hideView;
		this.mClickable = clickable;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The clickable flag is applied again on each tick, so the button stays in the requested
		// state for the whole countdown.
		mView.setEnabled(mClickable);
		// Integer division drops the fraction, so 59,400 ms left shows "(59)" and the last tick
		// under one second shows "(0)".
		mView.setText(mTickText + "(" + millisUntilFinished / 1000 + ")");
		if (mHideView != null) {
			mHideView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFinish() {
		mView.setEnabled(true);
		mView.setText(mFinishText);
		if (mHideView != null) {
			mHideView.setVisibility(View.VISIBLE);
		}
	}
}
