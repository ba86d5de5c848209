/*
 * Reply of getPayPasswordState: the isopen int flag plus the bound mobile, both read-only.
 */
package com.dorledex.legislation.personal.model;

/**
 * 支付密码状态：isopen 1 已设置，0 未设置
 */
public class PayPasswordModel {
	private int isopen;
	private String mobile;

	public int getisopen() {
		return isopen;
	}

	public String getmobile() {
		return mobile;
	}
}
