/*
 * One page of notices parsed into an end flag and a list. Each NoticeData holds a title, a date
 * string and a detail-page link, and is Serializable; the page class is not.
 */
package com.dorledex.legislation.exam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知公告的一页：isend 0 有下一页，1 没有下一页
 */
public class NoticeModel {
	private int isend;
	private ArrayList<NoticeData> list;

	public int getIsend() {
		return isend;
	}

	public ArrayList<NoticeData> getList() {
		return list;
	}

	/** 一条通知：标题、日期和详情页地址 */
	public static class NoticeData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String title;
		private String dateline;
		private String href;

		public String getTitle() {
			return title;
		}

		public String getDateline() {
			return dateline;
		}

		public String getHref() {
			return href;
		}
	}
}
