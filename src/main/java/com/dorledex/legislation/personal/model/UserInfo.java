/*
 * Profile parsed from getUserInfo, with all fields read-only strings. It is Serializable, so it
 * can travel in an Intent or Bundle, and Constant.userInfo holds one instance.
 */
package com.dorledex.legislation.personal.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String uname;
	private String mobile;
	private String avatar;
	private String credit;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCredit() {
		return credit;
	}
}
