/*
 * Global mutable state kept in public static fields: server base addresses, login identity,
 * third-party tokens, one-time tip flags, news display settings, device metrics and push
 * identifiers. Other classes read these fields at call time. For example, RestService.userMap
 * reads userId, and ImageLoader and ImageThreadLoader treat an empty IMAGE_CACHE_DIR as not yet
 * initialized.
 */
package com.dorledex.legislation.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.dorledex.legislation.personal.model.UserInfo;

/** 全局常量与运行时状态 */
public class Constant {
	/** 上线服务器（见 SplashActivity.chooseServer） */
	public static String URL = "http://server.example/Json";
	/**
	 * RestService prefixes relative paths such as ucenter/user/login to this value directly, so it
	 * must end with a slash.
	 */
	public static String IP = "http://server.example/";

	/** 网络请求的结果 */
	public enum NetworkFeedback {
		/**
		 * Each constant carries the user-facing message that getValue returns.
		 */
		SUCCESS("加载成功"), NETWORK_FAILED("网络连接失败，请检查网络"), DATA_ERROR("数据错误"),
		NO_DATA("暂无数据"), NO_MORE_DATA("没有更多数据了");

		private final String value;

		NetworkFeedback(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	// 用户
	public static int userId = 0;
	public static String userName = "";
	public static String password = "";
	public static String userPhoneNum = "";
	public static String MOVIE_MUID = "";
	public static UserInfo userInfo;
	public static String credit = "0";
	/** -1 未登录，0 本站账号，1 新浪微博 */
	public static int loginType = -1;

	// 第三方账号
	public static String sinaToken = "";
	public static String sinaTokenSecret = "";
	public static String sinaUserId = "";
	public static String sinaUserName = "";
	public static String qqToken = "";
	public static String renrenToken = "";
	public static String kaixinToken = "";
	public static String kaixinTokenSecret = "";
	public static String doubanToken = "";
	public static String doubanTokenSecret = "";
	/**
	 * Six slots, all false until set.
	 */
	public static boolean[] boundWeibo = new boolean[6];

	// 提示
	public static boolean needRoadSettingTip = true;
	public static boolean needRoadAddPointTip = true;
	public static boolean needRoadAddLineTip = true;
	public static boolean needNewsContentTip = true;
	public static boolean needNPersonalBillTip = true;

	// 新闻
	public static int offlineDate = 0;
	public static int NEWS_LIST_SORT_ORDER = 3;
	public static int NEWS_LIST_SORT_ORDER_POSITION = 0;
	public static int NEWS_CONTENT_FONT_SIZE = 1;
	/** 正文字号对应的样式后缀：news + FONT_SIZE[i] */
	public static final String[] FONT_SIZE = { "14", "16", "18", "20", "22" };
	public static String ELECTRICITY_USERID = "";

	// 设备
	public static float density = 1;
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static String deviceId = "";
	public static String deviceModel = "";
	public static String osVersion = "";
	public static String appVersion = "";
	public static boolean networkConnection = true;
	public static double lat = 0;
	public static double lng = 0;
	public static String IMAGE_CACHE_DIR = "";
	public static String PLAYER_DIR = "";

	/**
	 * Both lists keep strong references, so an activity stays reachable until it is removed from
	 * the list.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static List<Activity> activityList01 = new ArrayList<Activity>();

	// 推送
	public static boolean ORDERCANCLEOK = false;
	public static boolean TAXICHECKOK = false;
	public static int CONNECTOUTTIME = 0;
	public static String baidu_appid = "";
	public static String baidu_channelid = "";
	public static String baidu_userid = "";
}
