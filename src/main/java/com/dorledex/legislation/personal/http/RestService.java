package com.dorledex.legislation.personal.http;

import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.news.service.HttpClientPost;
import com.dorledex.legislation.personal.model.PersonalInfo;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.JSONUtils;

import java.util.HashMap;
import java.util.Map;

/** 用户中心接口（ucenter） */
public class RestService {
	private static final int CONNECTIMEOUT = 20 * 1000;
	private static final int READTIMEOUT = 20 * 1000;

	/* 登录 */
	public static BaseDataModel<PersonalInfo> login(String account, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		return post("ucenter/user/login", map, new TypeToken<BaseDataModel<PersonalInfo>>() {
		});
	}

	/* 注册 */
	public static BaseDataModel<PersonalInfo> register(String account, String password,
			String repassword, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		map.put("repassword", repassword);
		map.put("code", code);
		return post("ucenter/user/register", map, new TypeToken<BaseDataModel<PersonalInfo>>() {
		});
	}

	/* 获取手机验证码 */
	public static BaseModel getMobileCode(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		return post("ucenter/user/mobilecode", map, new TypeToken<BaseModel>() {
		});
	}

	/** POST 到 Constant.IP + path，失败时返回 null */
	private static <T> T post(String path, Map<String, String> map, TypeToken<T> type) {
		try {
			String jsonstring = HttpClientPost.executePost(Constant.IP + path, map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			return JSONUtils.fromJson(jsonstring, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
