/*
 * Status checks for tasks that tolerate null: a null task counts as finished but never as running.
 */
package com.dorledex.legislation.util;

import android.os.AsyncTask;

import com.dorledex.legislation.common.BaseTask;

/** 任务状态判断 */
public class AsyncTaskUtil {
	/** 任务为空或已结束 */
	public static boolean isAsyncTaskFinished(AsyncTask<?, ?, ?> task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	/**
	 * Separate overload for BaseTask, whose getStatus is compared against the same
	 * AsyncTask.Status values.
	 */
	public static boolean isAsyncTaskFinished(BaseTask task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	public static boolean isAsyncTaskRunning(AsyncTask<?, ?, ?> task) {
		return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
	}
}
