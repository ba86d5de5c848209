package com.dorledex.legislation.news.service;

import java.io.IOException;
import java.util.Map;

import com.dorledex.legislation.util.HttpClientUtil;

/** 带超时的表单 POST */
public class HttpClientPost {
	/**
	 * @param connectTimeout 连接超时（毫秒）
	 * @param readTimeout 读取超时（毫秒）
	 * @param type 请求类型，调用方都传 "2"（表单 POST）
	 */
	public static String executePost(String url, Map<String, String> params, int connectTimeout, int readTimeout,
			String type) throws IOException {
		return HttpClientUtil.post(url, params, connectTimeout, readTimeout);
	}
}
