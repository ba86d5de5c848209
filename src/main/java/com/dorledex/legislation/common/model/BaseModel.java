/*
 * Serializable holder of the server's error code and message; errorMsg starts empty rather than
 * null.
 */
package com.dorledex.legislation.common.model;

import java.io.Serializable;

/** 服务器返回的信封：errorCode 为 "0" 表示成功。 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMsg = "";

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
