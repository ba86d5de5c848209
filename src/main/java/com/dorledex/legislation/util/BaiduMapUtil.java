/*
 * Factory for Baidu location clients that report through a listener supplied by the caller.
 */
package com.dorledex.legislation.util;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorledex.tplayer.PlayerControlAPI;

/** 百度定位 */
public class BaiduMapUtil {

	/**
	 * 在应用的 Context 上建一个定位客户端（应用启动时 PlayerApp 把它存在 PlayerControlAPI.mContext），
	 * 位置用百度经纬度，与服务点的 lat_baidu/lng_baidu 一致；调用方 start() 后开始定位。
	 */
	public static LocationClient getLocationClient(BDLocationListener listener) {
		// PlayerControlAPI.mContext must already be set, because the client is built on it rather
		// than on a Context from the caller.
		LocationClient client = new LocationClient(PlayerControlAPI.mContext);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		// Each call makes a new client with its own listener; two calls give two independent
		// clients.
		client.registerLocationListener(listener);
		return client;
	}
}
