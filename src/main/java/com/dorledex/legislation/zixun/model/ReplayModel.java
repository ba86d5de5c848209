/*
 * Holds a question's replies as a list of Reply records. All of their fields are strings with
 * getters only, so a reflective JSON parser fills them, and a missing key leaves its field null.
 */
package com.dorledex.legislation.zixun.model;

import java.util.List;

/**
 * 问题的回复列表
 */
public class ReplayModel {

	/**
	 * Null when the JSON has no list key.
	 */
	private List<Reply> list;

	public List<Reply> getList() {
		return list;
	}

	/**
	 * 一条回复：organization 为解答者所属法律服务点的 id
	 */
	public static class Reply {
		private String uname;
		private String content;
		private String dateline;
		private String organization;

		public String getUname() {
			return uname;
		}

		public String getContent() {
			return content;
		}

		public String getDateline() {
			return dateline;
		}

		public String getOrganization() {
			return organization;
		}
	}
}
