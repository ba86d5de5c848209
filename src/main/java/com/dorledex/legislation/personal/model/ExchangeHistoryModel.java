/*
 * One page of point-exchange history as returned by getExchangeHistory. The end flag says whether
 * this is the last page, and result holds the entries as nested HistoryModel objects.
 */
package com.dorledex.legislation.personal.model;

import java.util.List;

/**
 * 积分兑换记录：end 为 "1" 表示最后一页
 */
public class ExchangeHistoryModel {
	/**
	 * Kept as a string, so callers compare it against "1" rather than a number.
	 */
	private String end;
	private List<HistoryModel> result;

	public String getEnd() {
		return end;
	}

	public List<HistoryModel> getResult() {
		return result;
	}

	/** 一条兑换记录：status "1" 已充值，"0" 处理中 */
	public static class HistoryModel {
		private String status;
		private String point;
		private String pname;
		private String count;
		private String dateline;
		private String mobile;

		public String getStatus() {
			return status;
		}

		public String getPoint() {
			return point;
		}

		public String getPname() {
			return pname;
		}

		public String getCount() {
			return count;
		}

		public String getDateline() {
			return dateline;
		}

		public String getMobile() {
			return mobile;
		}
	}
}
