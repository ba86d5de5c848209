/*
 * Holds the picture list of one picture news item; each nested data entry pairs an image with its
 * caption and has getters only.
 */
package com.dorledex.legislation.culture;

import java.util.List;

/**
 * 一条图片新闻的全部图片
 */
public class PicDetailModel {
	private List<data> list;

	public List<data> getList() {
		return list;
	}

	/** 一张图片及其说明 */
	public static class data {
		private String img;
		private String caption;

		public String getImg() {
			return img;
		}

		public String getCaption() {
			return caption;
		}
	}
}
