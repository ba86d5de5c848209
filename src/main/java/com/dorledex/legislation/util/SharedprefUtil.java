/*
 * Stores string, boolean and int settings in the private preferences file named settings. Every
 * call looks that file up again through prefs(), and each save commits on its own edit.
 */
package com.dorledex.legislation.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用设置（settings 文件） */
public class SharedprefUtil {
	private static final String NAME = "settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns defValue when the key is absent; a key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static String get(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void save(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread, so a read made right after save()
		// already sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void save(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void save(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
