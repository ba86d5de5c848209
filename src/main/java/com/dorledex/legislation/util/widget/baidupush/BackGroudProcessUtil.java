/*
 * Treats the app as being in the background when the topmost activity of the most recent running
 * task belongs to another package.
 */
package com.dorledex.legislation.util.widget.baidupush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/** 判断应用是否处于后台 */
public class BackGroudProcessUtil {

	/** 最上层的界面不属于本应用时返回 true */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for just one task, the most recent.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			return !topActivity.getPackageName().equals(context.getPackageName());
		}
		// When no task is reported, the app counts as being in the foreground.
		return false;
	}
}
