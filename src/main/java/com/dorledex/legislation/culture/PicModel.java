/*
 * One page of picture news: an end flag plus list entries, each with an id, a title and a cover
 * image. The entry class is Serializable; the page class is not.
 */
package com.dorledex.legislation.culture;

import java.io.Serializable;
import java.util.List;

/**
 * 图片新闻列表的一页
 */
public class PicModel {
	/** 1 为最后一页 */
	private int isend;
	private List<data> list;

	public int getIsend() {
		return isend;
	}

	public List<data> getList() {
		return list;
	}

	/** 一条图片新闻：ID、标题、封面图片 */
	public static class data implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		private String img;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}
	}
}
