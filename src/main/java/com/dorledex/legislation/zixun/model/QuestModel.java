/*
 * Holds one page of questions as read from JSON. Only getters exist, so a reflective parser such
 * as the Gson in JSONUtils sets the private fields, and a key missing from the JSON leaves its
 * field null.
 */
package com.dorledex.legislation.zixun.model;

import java.util.List;

/**
 * 问答列表：isend 为 "1" 表示最后一页，reply 为 "1" 表示当前用户是解答者
 */
public class QuestModel {

	/**
	 * A string flag, so callers compare it with "1" rather than testing a boolean.
	 */
	private String isend;
	private String reply;
	/**
	 * Null when the JSON has no list key, which differs from an empty page.
	 */
	private List<Quest> list;

	public String getIsend() {
		return isend;
	}

	public String getReply() {
		return reply;
	}

	public List<Quest> getList() {
		return list;
	}

	/**
	 * 一条提问
	 */
	public static class Quest {
		/**
		 * Kept as a string, even though it is an identifier.
		 */
		private String id;
		private String title;
		private String content;
		private String dateline;
		private String fromname;
		private String fromuid;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getDateline() {
			return dateline;
		}

		public String getFromname() {
			return fromname;
		}

		public String getFromuid() {
			return fromuid;
		}
	}
}
