/*
 * Adds player-status handling and a decoder-library download to the app's common base activity.
 * onCreate registers one receiver for seven broadcast actions, and onDestroy unregisters it.
 * Player statuses go to empty hooks that subclasses override, and download events go to the
 * download handlers. The download runs in a fixed order: showDownialog asks the user and opens the
 * progress dialog, then downloadLib starts a BaseDownloadAsyncTask that writes lib.zip under
 * Constant.PLAYER_DIR. On the completion broadcast, downloadComplete unzips the file, copies three
 * native libraries into the per-CPU library directory and loads them; the dialog field and mTask
 * are the state these steps share.
 */
package com.dorledex.tplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dorledex.legislation.util.Constant;
import com.dorledex.tplayer.task.BaseDownloadAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.libsdl.app.Util;

public class BaseActivity extends com.dorledex.legislation.common.BaseActivity {

	private static final String FILE_NAME = "/lib.zip";
	private static final String FILE_PATH = Constant.PLAYER_DIR;
	/**
	 * Null until the user accepts the download; the download handlers test it, so download events
	 * that arrive before then are ignored.
	 */
	private ProgressDialog mDownloadAPPProgressDialog;
	/**
	 * Set by downloadLib. downloadComplete reads its status, and the dialog's cancel listener
	 * cancels it.
	 */
	private BaseDownloadAsyncTask mTask;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Player actions are the int constants turned into strings, so ERROR_STATUS -1 becomes
			// "-1", the same text as the ACTION_ strings in PlayerControlAPI.
			if ((PlayerControlAPI.ERROR_STATUS + "").equals(action)) {
				// player errors are not handled here
			} else if ((PlayerControlAPI.BUFFERED_STATUS + "").equals(action)) {
				buffered();
			} else if ((PlayerControlAPI.PREPARED_STATUS + "").equals(action)) {
				prepared();
			} else if ((PlayerControlAPI.COMPLETION_STATUS + "").equals(action)) {
				completion();
			} else if ("download_complete".equals(action)) {
				downloadComplete();
			} else if ("download_err".equals(action)) {
				downloadErr();
			} else if ("download_progress".equals(action)) {
				// If the extra is missing, the value falls back to 0, which resets the bar.
				int progress = intent.getIntExtra(
						"extra_download_progress", 0);
				downloadProgress(progress);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The filter must list every action matched in onReceive; an action left out here never
		// reaches the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PlayerControlAPI.ERROR_STATUS + "");
		intentFilter.addAction(PlayerControlAPI.BUFFERED_STATUS + "");
		intentFilter.addAction(PlayerControlAPI.PREPARED_STATUS + "");
		intentFilter.addAction(PlayerControlAPI.COMPLETION_STATUS + "");
		intentFilter
				.addAction("download_complete");
		intentFilter.addAction("download_err");
		intentFilter.addAction("download_progress");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it, the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Empty hooks for subclasses to override. They are called on the main thread from the receiver
	 * when the matching status arrives.
	 */
	protected void buffered() {

	}

	protected void prepared() {

	}

	protected void completion() {

	}

	protected void downloadErr() {
		// Does nothing when no dialog was created, so a download error from before the user
		// accepted shows no message.
		if (mDownloadAPPProgressDialog != null) {
			mDownloadAPPProgressDialog.dismiss();
			Toast.makeText(this, "下载失败，请重试。。。", 1000).show();
		}
	}

	protected void downloadComplete() {
		// only while this screen's own download dialog shows and its download has finished: the
		// broadcast can come from any app
		if (mDownloadAPPProgressDialog != null && mDownloadAPPProgressDialog.isShowing()
				&& mTask.getStatus() == AsyncTask.Status.FINISHED) {

			// Same path that downloadLib gave the task, so the zip read here is the one just
			// downloaded.
			String filePath = FILE_PATH + FILE_NAME;
			File file = new File(filePath);

			// The CPU type picks the destination folder; it is the same value that chose the
			// download URL in downloadLib.
			int type = Util.getCPUType();
			String folderName = Util.getFolderNameByType(type);
			try {
				// Unpacks into FILE_PATH itself, so each library is looked for either directly
				// there or under its armv5 subfolder.
				Util.upZipFile(file, FILE_PATH);
				// fall back to the armv5 build when the top-level library is missing
				if (!Util.copyFile(FILE_PATH + "/" + "libffmpeg.so",
						Util.getLibPath(folderName, "", this), "libffmpeg.so")) {
					Util.copyFile(FILE_PATH + "/armv5/" + "libffmpeg.so",
							Util.getLibPath(folderName, "", this),
							"libffmpeg.so");
				}
				if (!Util.copyFile(FILE_PATH + "/" + "libSDL2.so",
						Util.getLibPath(folderName, "", this), "libSDL2.so")) {
					Util.copyFile(FILE_PATH + "/armv5/" + "libSDL2.so",
							Util.getLibPath(folderName, "", this), "libSDL2.so");
				}
				if (!Util.copyFile(FILE_PATH + "/" + "libmain.so",
						Util.getLibPath(folderName, "", this), "libmain.so")) {
					Util.copyFile(FILE_PATH + "/armv5/" + "libmain.so",
							Util.getLibPath(folderName, "", this), "libmain.so");
				}
				// System.load takes an absolute file path, hence getLibPath with the file name;
				// the three libraries are loaded in this fixed order.
				System.load(Util.getLibPath(folderName, "libffmpeg.so", this));
				System.load(Util.getLibPath(folderName, "libSDL2.so", this));
				System.load(Util.getLibPath(folderName, "libmain.so", this));
			} catch (ZipException e) {
				e.printStackTrace();
				downloadErr();
			} catch (IOException e) {
				e.printStackTrace();
				downloadErr();
			} catch (UnsatisfiedLinkError e) {
				// a library missing after both copies, or one that does not load
				e.printStackTrace();
				downloadErr();
			}
			// Reached on success and after each caught error; on error, downloadErr has already
			// dismissed this same dialog.
			mDownloadAPPProgressDialog.dismiss();
		}
	}

	protected void downloadProgress(int progress) {
		// Progress moves the bar only while a dialog exists. The value is read against the maximum
		// of 100 set in showDownialog, so 42 shows 42 of 100.
		if (mDownloadAPPProgressDialog != null) {
			mDownloadAPPProgressDialog.setProgress(progress);
		}
	}

	public void showDownialog() {
		// A CPU type of -1 is treated as having no library to offer, so only a toast appears.
		if (Util.getCPUType() == -1) {
			Toast.makeText(this, "没有可下载的解码库", 1000).show();
		} else {
			DialogInterface.OnClickListener onDownloadListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A new dialog is made each time the user accepts, replacing any earlier one
					// in the field.
					mDownloadAPPProgressDialog = new ProgressDialog(
							BaseActivity.this);
					mDownloadAPPProgressDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mDownloadAPPProgressDialog.setTitle("解码库下载");
					mDownloadAPPProgressDialog
							.setMessage("正在为你下载匹配的解码库，请耐心等待...");
					mDownloadAPPProgressDialog.setProgress(0);
					mDownloadAPPProgressDialog.setMax(100);
					mDownloadAPPProgressDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									// downloadLib assigns mTask right after show() within this
									// same click, so a cancel from the dialog finds it set.
									mTask.cancel();
								}
							});
					mDownloadAPPProgressDialog.show();
					// Started only after the dialog is showing, which downloadComplete requires
					// before it unzips anything.
					downloadLib(BaseActivity.this);
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("解码库下载");
			builder.setMessage("您的设备需要下载匹配的解码库。");
			builder.setPositiveButton("下载", onDownloadListener);
			// A null listener just closes the dialog and starts nothing.
			builder.setNegativeButton("不", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	public void downloadLib(Context context) {
		// Type and url are logged at error level under the tags "type" and "url".
		int type = Util.getCPUType();
		Log.e("type", type + "");
		// Same target path that downloadComplete later unzips.
		String filePath = FILE_PATH + FILE_NAME;
		String url = Util.getDownloadUrlByType(type);
		Log.e("url", url + "");
		// The task gets the context passed in, not necessarily this activity. Each call replaces
		// mTask with a new task.
		mTask = new BaseDownloadAsyncTask(url, filePath, context);
		mTask.start();
	}
}
