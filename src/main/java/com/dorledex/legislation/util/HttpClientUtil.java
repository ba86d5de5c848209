/*
 * Blocking HTTP helpers built on HttpURLConnection. executeGet appends encoded parameters to the
 * URL, and post writes them as a UTF-8 form body. Both hand the connection to read, which returns
 * the body as a UTF-8 string or throws. open, read and encode are package-private, so HttpConnUtil
 * can build its own requests from the same pieces.
 */
package com.dorledex.legislation.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/** HTTP GET / POST（表单），返回响应正文 */
public class HttpClientUtil {
	private static final int TIMEOUT = 20000;

	public static String executeGet(String url, Map<String, String> params) throws IOException {
		String query = encode(params);
		if (query.length() > 0) {
			// Uses & when the URL already has a query: "a?x=1" plus {y=2} gives "a?x=1&y=2".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = open(url, TIMEOUT, TIMEOUT);
		return read(conn);
	}

	public static String executePost(String url, Map<String, String> params) throws IOException {
		return post(url, params, TIMEOUT, TIMEOUT);
	}

	public static String post(String url, Map<String, String> params, int connectTimeout, int readTimeout)
			throws IOException {
		HttpURLConnection conn = open(url, connectTimeout, readTimeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}

	static String read(HttpURLConnection conn) throws IOException {
		try {
			// Any status other than 200, even another 2xx code, throws with the status and URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs after success or failure, so each connection passed to read is released there.
			conn.disconnect();
		}
	}

	static String encode(Map<String, ?> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty string, which executeGet treats as having no query.
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Key and value are both form-encoded, so a space becomes + and 中 becomes
				// %E4%B8%AD; a null value becomes the text "null" through String.valueOf.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
