/*
 * Read-only pairing of a home-page column title with its NewsDetailModel list.
 */
package com.dorledex.legislation.mainPage;

import java.util.List;

import com.dorledex.legislation.news.model.NewsDetailModel;

/**
 * 首页的一个新闻栏目：栏目名和新闻列表
 */
public class MainPageNewsItemModel {
	private String title;
	private List<NewsDetailModel> list;

	public String getTitle() {
		return title;
	}

	public List<NewsDetailModel> getList() {
		return list;
	}
}
