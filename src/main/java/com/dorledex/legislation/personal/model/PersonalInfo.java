/*
 * Read-only user id and name parsed from the login and register replies.
 */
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

	public String getUname() {
		return uname;
	}
}
