/*
 * Read-only shape of a channel's news page: an error code, plus a Data block with the end flag and
 * the NewsDetailModel items.
 */
package com.dorledex.legislation.news.model;

import java.util.ArrayList;

/**
 * 频道新闻列表：{"errorCode":0,"data":{"isend":0,"list":[...]}}
 */
public class NewsListModel {
	private int errorCode;
	private Data data;

	public int getErrorCode() {
		return errorCode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		/** 1 表示最后一页 */
		private int isend;
		private ArrayList<NewsDetailModel> list;

		public int getIsend() {
			return isend;
		}

		public ArrayList<NewsDetailModel> getList() {
			return list;
		}
	}
}
