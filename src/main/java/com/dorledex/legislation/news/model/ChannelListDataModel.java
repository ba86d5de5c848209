/*
 * Read-only shape of the channel-list reply: an error code and the channel entries under data.
 */
package com.dorledex.legislation.news.model;

import java.util.ArrayList;

/**
 * 新闻频道列表：{"errorCode":0,"data":[{"title":"...","channelId":"..."}]}
 */
public class ChannelListDataModel {
	private int errorCode;
	private ArrayList<ChannelModel> data;

	public int getErrorCode() {
		return errorCode;
	}

	public ArrayList<ChannelModel> getData() {
		return data;
	}
}
