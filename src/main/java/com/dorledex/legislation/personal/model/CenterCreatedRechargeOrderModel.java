/*
 * Holds one recharge order as returned by the recharge, pay and rechargelog calls; every field is
 * a string filled from the JSON reply and exposed read-only through getters.
 */
package com.dorledex.legislation.personal.model;

import java.io.Serializable;

/**
 * 充值账单：订单号、金额、状态（0 未支付，1 已支付）、时间
 */
public class CenterCreatedRechargeOrderModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderid;
	private String money;
	private String status;
	private String dateline;

	public String getOrderid() {
		return orderid;
	}

	public String getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}

	public String getDateline() {
		return dateline;
	}
}
