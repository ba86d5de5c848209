/*
 * Writes info and error lines to the Android log under one fixed tag; String.valueOf turns a null
 * message into the text "null", so logging null still prints a line.
 */
package com.dorledex.legislation.util;

import android.util.Log;

/** 日志 */
public class LogUtill {
	private static final String TAG = "legislation";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
