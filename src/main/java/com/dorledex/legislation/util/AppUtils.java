/*
 * Static helpers for external-storage checks and blank-string tests.
 */
package com.dorledex.legislation.util;

import android.os.Environment;
import android.os.StatFs;

public class AppUtils {
	public static boolean isExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD 卡剩余空间，单位 MB */
	public static int getSDCardRemainingSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Whole megabytes, rounded down: 1,572,864 available bytes gives 1.
		return (int) (stat.getAvailableBytes() / (1024 * 1024));
	}

	public static boolean isBlank(String str) {
		// Input of only spaces counts as blank, because trim removes them before the length check.
		return str == null || str.trim().length() == 0;
	}
}
