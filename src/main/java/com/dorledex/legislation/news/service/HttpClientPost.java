package com.dorledex.legislation.news.service;

import java.io.IOException;
import java.util.Map;

import com.dorledex.legislation.util.HttpClientUtil;

/** 带超时的表单 POST */
public class HttpClientPost {
	/**
	 * @param timeout1 连接超时（毫秒）
	 * @param timeout2 读取超时（毫秒）
	 * @param type 请求类型，调用方都传 "2"（表单 POST）
	 */
	public static String executePost(String url, Map<String, String> params, int timeout1, int timeout2,
			String type) throws IOException {
		return HttpClientUtil.post(url, params, timeout1, timeout2);
	}
}
