/*
 * Read-only channel entry of the list reply, holding title and channelId.
 */
package com.dorledex.legislation.news.model;

/**
 * 新闻频道
 */
public class ChannelModel {
	private String title;
	private String channelId;

	public String getTitle() {
		return title;
	}

	public String getChannelId() {
		return channelId;
	}
}
