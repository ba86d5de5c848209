/*
 * Lazily created singleton whose methods each build a GET URL from Constant.IP and a fixed path,
 * then return the body from HttpConnUtil.getHttpContent.
 */
package com.dorledex.legislation.mainPage;

import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpConnUtil;

/** 启动页和首页的请求：阻塞的 GET，失败时返回 "" */
public class HttpRequest {
	private static HttpRequest sInstance;

	/**
	 * synchronized stops two threads from each creating a separate instance.
	 */
	public static synchronized HttpRequest getInstance() {
		if (sInstance == null) {
			sInstance = new HttpRequest();
		}
		return sInstance;
	}

	/** 轮播等首页内容，参数依次为第 1 至 6 类内容各取的条数（第 3 类为广告） */
	public String getLive(int type1, int type2, int type3, int type4, int type5, int type6) {
		// For example, getLive(5, 3, 1, 0, 0, 0) requests
		// main/live/list?type1=5&type2=3&type3=1&type4=0&type5=0&type6=0.
		return HttpConnUtil.getHttpContent(Constant.IP + "main/live/list?type1=" + type1 + "&type2=" + type2
				+ "&type3=" + type3 + "&type4=" + type4 + "&type5=" + type5 + "&type6=" + type6);
	}

	/** 新闻频道列表 */
	public String getChannelList() {
		return HttpConnUtil.getHttpContent(Constant.IP + "nnews/main/channel");
	}

	/** 视频新闻频道列表 */
	public String GetVideoNewsChannelList() {
		return HttpConnUtil.getHttpContent(Constant.IP + "nnews/main/channel?type=video");
	}

	public String getElectricityChannelList() {
		return HttpConnUtil.getHttpContent(Constant.IP + "nnews/main/channel?type=electricity");
	}

	public String getWaterChannelList() {
		return HttpConnUtil.getHttpContent(Constant.IP + "nnews/main/channel?type=water");
	}
}
