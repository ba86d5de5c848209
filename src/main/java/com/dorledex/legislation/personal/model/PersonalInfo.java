package com.dorledex.legislation.personal.model;

/**
 * 登录、注册返回的用户
 */
public class PersonalInfo {
	private String uid;
	private String uname;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
