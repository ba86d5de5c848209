/*
 * Parses JSON text into objects of a generic type taken from a TypeToken, using one Gson instance
 * that every call shares.
 */
package com.dorledex.legislation.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** JSON 解析 */
public class JSONUtils {
	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, TypeToken<T> typeToken) throws Exception {
		return GSON.fromJson(json, typeToken.getType());
	}
}
