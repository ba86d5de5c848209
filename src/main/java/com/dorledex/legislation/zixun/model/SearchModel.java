/*
 * A title and link pair with getters only; both stay null when the parsed JSON lacks them.
 */
package com.dorledex.legislation.zixun.model;

/**
 * 法问、法律释义的搜索结果：标题和详情页地址
 */
public class SearchModel {

	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
