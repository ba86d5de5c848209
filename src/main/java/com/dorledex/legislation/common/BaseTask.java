/*
 * Runs getData on a background thread through one wrapped AsyncTask, optionally showing a
 * non-cancelable progress dialog while it runs. Back on the main thread it dismisses the dialog,
 * then runs the first callback on a null result, or onStateError plus the second callback on any
 * other result. Exceptions thrown by getData are turned into the fixed network error message.
 */
package com.dorledex.legislation.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorledex.legislation.util.LogUtill;

/**
 * 后台任务：getData() 在后台执行，返回 null 表示成功，否则为错误信息。
 * execute(成功回调, 失败回调)：两个回调都在主线程执行，失败回调可省略。
 * 不直接继承 AsyncTask：AsyncTask 的静态 execute(Runnable) 会抢走只传一个回调的调用。
 */
public abstract class BaseTask {
	private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

	protected Context mContext;
	private String mProgressMessage;
	private ProgressDialog mProgressDialog;
	private Runnable[] mCallbacks;
	/**
	 * An AsyncTask can be executed only once, so each BaseTask instance supports a single execute
	 * call.
	 */
	private final AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>() {
		@Override
		protected void onPreExecute() {
			if (mProgressMessage != null) {
				mProgressDialog = ProgressDialog.show(mContext, null, mProgressMessage, true, false);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return getData();
			} catch (Exception e) {
				LogUtill.e("BaseTask: " + e);
				return NETWORK_ERROR;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result == null) {
				// The length checks let execute() be called with no callbacks at all.
				if (mCallbacks.length > 0 && mCallbacks[0] != null) {
					mCallbacks[0].run();
				}
			} else {
				onStateError(result);
				if (mCallbacks.length > 1 && mCallbacks[1] != null) {
					mCallbacks[1].run();
				}
			}
		}
	};

	public BaseTask(Context context) {
		this(null, context);
	}

	public BaseTask(String progressMessage, Context context) {
		this.mProgressMessage = progressMessage;
		this.mContext = context;
	}

	/** 后台取数据，成功返回 null，失败返回错误信息 */
	public abstract String getData() throws Exception;

	/** 失败时在主线程调用 */
	public abstract void onStateError(String msg);

	public void execute(Runnable... callbacks) {
		mCallbacks = callbacks;
		mTask.execute();
	}

	public AsyncTask.Status getStatus() {
		return mTask.getStatus();
	}
}
