/*
 * Mutable holder for one collected-news timeline entry. Unlike the read-only reply models, every
 * field has a setter, so list code can build or adjust entries itself; the boolean showDota flag
 * sits beside the text fields.
 */
package com.dorledex.legislation.personal.model;

/**
 * 收藏新闻时间线条目
 */
public class CollectedNewsModel {
	private String title;
	private String digest;
	private String newsid;
	private String newstype;
	private String img;
	private String create_time;
	/**
	 * timeline and create_time are separate fields, each set on its own.
	 */
	private String timeline;
	/**
	 * Starts false, as boolean fields do, until setShowDota changes it.
	 */
	private boolean showDota;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public boolean isShowDota() {
		return showDota;
	}

	public void setShowDota(boolean showDota) {
		this.showDota = showDota;
	}
}
