/*
 * One aggregated-reading entry from getReader; notice_type is a string, so callers compare it
 * against "1" or "0".
 */
package com.dorledex.legislation.personal.model;

/**
 * 聚合阅读条目：notice_type 1 新闻，0 富媒体消息
 */
public class ReaderModel {
	private String title;
	private String notice_type;
	private String newsid;

	public String getTitle() {
		return title;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public String getNewsid() {
		return newsid;
	}
}
