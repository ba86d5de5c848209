/*
 * Mutable holder for a channel's title and channelId, filled from and written to ChannelCache
 * rows.
 */
package com.dorledex.legislation.news.model;

/**
 * 新闻频道
 */
public class ChannelImpl {
	private String title;
	private String channelId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
