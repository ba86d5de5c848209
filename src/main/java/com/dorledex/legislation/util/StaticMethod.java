/*
 * Small UI helpers: the private userInfo preferences file, long and short toasts, and a progress
 * dialog that the user cannot dismiss.
 */
package com.dorledex.legislation.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class StaticMethod {
	/** 登录信息等用户设置所在的文件 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Not cancelable, so neither back nor a touch outside closes it; the caller must call
		// dismiss() when the work ends.
		dialog.setCancelable(false);
		// Returned unshown; the caller calls show().
		return dialog;
	}
}
