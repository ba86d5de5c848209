/*
 * Mutable, Serializable news item holding id, title, link, image and creation time. Because it is
 * Serializable, a whole item can travel in an Intent extra between screens.
 */
package com.dorledex.legislation.news.model;

import java.io.Serializable;

/**
 * 一条新闻：列表、首页、收藏和正文页共用
 */
public class NewsDetailModel implements Serializable {
	/**
	 * A fixed id keeps the serialized form readable after compatible changes, such as adding
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String title;
	private String href;
	private String img;
	private String createtime;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
