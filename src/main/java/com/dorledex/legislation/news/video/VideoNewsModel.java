/*
 * Serializable video news item passed from the list to the detail screen. The list rows read
 * title, imgSrc and time. length, content and recImgSrc have only setters in this class.
 */
package com.dorledex.legislation.news.video;

import java.io.Serializable;

/**
 * 视频新闻
 */
public class VideoNewsModel implements Serializable {
	/**
	 * A fixed id keeps the serialized form stable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/** 列表图片，没有时为 "" */
	private String imgSrc = "";
	private int length;
	private String time;
	private String content;
	private String recImgSrc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRecImgSrc(String recImgSrc) {
		this.recImgSrc = recImgSrc;
	}
}
