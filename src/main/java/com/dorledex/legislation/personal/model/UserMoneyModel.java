/*
 * Balance reply of getUCenterdePosit; user_money stays a string as sent.
 */
package com.dorledex.legislation.personal.model;

/**
 * 我的余额
 */
public class UserMoneyModel {
	private String user_money;

	public String getUser_money() {
		return user_money;
	}
}
