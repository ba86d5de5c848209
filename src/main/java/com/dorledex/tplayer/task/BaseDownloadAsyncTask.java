/*
 * Streams a URL into a file on the AsyncTask background thread in 8 KB chunks and turns the bytes
 * read into percent updates. Each update and the final result are sent as broadcasts from the main
 * thread through the given Context. start() and cancel() wrap execute() and cancel(true).
 */
package com.dorledex.tplayer.task;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Downloads url to filePath and reports by broadcast: download_progress (int extra
 * extra_download_progress, 0-100), download_complete and download_err.
 */
public class BaseDownloadAsyncTask extends AsyncTask<Void, Integer, Boolean> {
	private final String mUrl;
	private final String mFilePath;
	private final Context mContext;

	public BaseDownloadAsyncTask(String url, String filePath, Context context) {
		this.mUrl = url;
		this.mFilePath = filePath;
		this.mContext = context;
	}

	public void start() {
		// AsyncTask allows execute() once per instance; a second start() throws
		// IllegalStateException.
		execute();
	}

	public void cancel() {
		// cancel(true) interrupts the worker, and the loop also checks isCancelled() after each
		// read.
		cancel(true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// Returns -1 when the server sends no length; in that case no progress is published.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(mFilePath);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buf)) != -1 && !isCancelled()) {
				out.write(buf, 0, n);
				done += n;
				if (length > 0) {
					// The long byte count keeps done * 100 from overflowing on large files; 4096
					// of 16384 bytes gives 25.
					publishProgress((int) (done * 100 / length));
				}
			}
			out.close();
			in.close();
			// After cancel(), AsyncTask calls onCancelled instead of onPostExecute, so a cancelled
			// download sends neither a completion broadcast nor an error broadcast.
			return !isCancelled();
		} catch (Exception e) {
			// A bad URL, a network failure or a file error all end as the error broadcast.
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] holds the percent passed to this publishProgress call.
		mContext.sendBroadcast(new Intent("download_progress").putExtra("extra_download_progress", values[0]));
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		mContext.sendBroadcast(new Intent(ok ? "download_complete" : "download_err"));
	}
}
