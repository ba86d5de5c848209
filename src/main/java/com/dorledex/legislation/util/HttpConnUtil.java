/*
 * Network-state checks, plus HTTP calls that log errors and return "" or 0 instead of throwing.
 * The calls are built from HttpClientUtil's open, read and encode, so timeouts and reply handling
 * match that class.
 */
package com.dorledex.legislation.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络状态与不抛异常的 HTTP 请求（失败时返回 ""） */
public class HttpConnUtil {
	private static final int TIMEOUT = 20000;

	public static boolean checkNetworkConnectionState(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only the active network is checked; a null or unconnected one means offline.
		return info != null && info.isConnected();
	}

	public static boolean isWifiAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiOr3GAvaiable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Accepts Wi-Fi or mobile data only; other connected types return false.
		return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager is treated the same as having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static String getHttpContent(String url) {
		try {
			return HttpClientUtil.executeGet(url, null);
		} catch (Exception e) {
			LogUtill.e("getHttpContent " + url + ": " + e);
			// A failure and an empty 200 reply both come back as "".
			return "";
		}
	}

	/**
	 * Values may be any objects; encode turns each one into text with String.valueOf.
	 */
	public static String postHttpContent(String url, Map<String, Object> params) {
		try {
			HttpURLConnection conn = HttpClientUtil.open(url, TIMEOUT, TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(HttpClientUtil.encode(params).getBytes("UTF-8"));
			// read throws on any non-200 status, and the catch below turns that into "".
			return HttpClientUtil.read(conn);
		} catch (Exception e) {
			LogUtill.e("postHttpContent " + url + ": " + e);
			return "";
		}
	}

	/** 下载文件，成功返回 1，失败返回 0 */
	public static Integer saveFileFromWeb(String url, String filePath) {
		try {
			HttpURLConnection conn = HttpClientUtil.open(url, TIMEOUT, TIMEOUT);
			// A non-200 status returns 0 before any file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 0;
			}
			InputStream in = conn.getInputStream();
			// An existing file at filePath is truncated and overwritten.
			FileOutputStream out = new FileOutputStream(filePath);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return 1;
		} catch (Exception e) {
			LogUtill.e("saveFileFromWeb " + url + ": " + e);
			return 0;
		}
	}
}
