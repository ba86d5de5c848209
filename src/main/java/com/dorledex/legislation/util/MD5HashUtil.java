/*
 * Hashes the UTF-8 bytes of a text with MD5 and returns the 16-byte digest as a 32-character
 * lowercase hex string.
 */
package com.dorledex.legislation.util;

import java.security.MessageDigest;

/** 请求签名：MD5 十六进制小写 */
public class MD5HashUtil {
	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte non-negative, so %02x always gives exactly two
				// digits; for example byte -1 becomes "ff" and byte 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A missing algorithm or charset is rethrown unchecked, so callers need no try/catch.
			throw new IllegalStateException(e);
		}
	}
}
