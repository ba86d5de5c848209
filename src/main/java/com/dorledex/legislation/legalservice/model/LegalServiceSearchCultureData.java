/*
 * One page of culture landscape results: a string end flag and a list of CultureData entries, each
 * with a title, a creation time and a detail link.
 */
package com.dorledex.legislation.legalservice.model;

import java.util.List;

/**
 * 法治文化景观列表的一页：isend 为 "0" 时还有下一页
 */
public class LegalServiceSearchCultureData {
	private String isend;
	private List<CultureData> list;

	public String getIsend() {
		return isend;
	}

	public List<CultureData> getList() {
		return list;
	}

	/**
	 * 一处景观：标题、时间和介绍页地址
	 */
	public static class CultureData {
		private String title;
		private String createtime;
		private String href;

		public String getTitle() {
			return title;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getHref() {
			return href;
		}
	}
}
