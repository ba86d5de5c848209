/*
 * Thin wrappers around Toast and AlertDialog.Builder for short messages, two-button confirmations
 * and list choices.
 */
package com.dorledex.legislation.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogHelper {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** listeners[0]：取消，listeners[1]：确定 */
	public static void showAlert(Context context, String msg, DialogInterface.OnClickListener[] listeners) {
		// listeners needs at least two elements or the indexing throws; a null element gives a
		// button that only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setNegativeButton("取消", listeners[0])
				.setPositiveButton("确定", listeners[1]).show();
	}

	/** 选项列表对话框，点击时回调 listener（dialog 参数即本对话框） */
	public static AlertDialog getListOptionsDialog(Context context, DialogInterface.OnClickListener listener,
			String title, String[] items) {
		// Returns the dialog without showing it, so the caller must call show().
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
	}
}
