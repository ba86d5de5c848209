/*
 * Wraps the user-center HTTP API as blocking static calls. Each public method builds a string map
 * of form parameters, posts it to a path under Constant.IP and parses the JSON reply into the type
 * captured by a Gson TypeToken. login, register and getMobileCode send bare parameters through
 * post, which swallows errors and returns null. Every other call except sendPost starts from
 * userMap, which adds the current Constant.userId and its signature, and goes through request,
 * which throws instead. sendPost builds a multipart body by hand for the avatar upload and talks
 * to HttpURLConnection directly.
 */
package com.dorledex.legislation.personal.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.news.service.HttpClientPost;
import com.dorledex.legislation.personal.model.CenterCreatedRechargeOrderModel;
import com.dorledex.legislation.personal.model.ExchangeHistoryModel;
import com.dorledex.legislation.personal.model.PayPasswordModel;
import com.dorledex.legislation.personal.model.PersonalInfo;
import com.dorledex.legislation.personal.model.ReaderModel;
import com.dorledex.legislation.personal.model.UserInfo;
import com.dorledex.legislation.personal.model.UserMoneyModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.JSONUtils;
import com.dorledex.legislation.util.MD5HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 用户中心接口（ucenter） */
public class RestService {
	/**
	 * Both limits are in milliseconds (20 s) and are shared by request, post and the avatar
	 * upload.
	 */
	private static final int CONNECTIMEOUT = 20 * 1000;
	private static final int READTIMEOUT = 20 * 1000;

	/* 登录 */
	public static BaseDataModel<PersonalInfo> login(String account, String password) {
		// Goes through post, so a network or parse failure comes back as null rather than an
		// exception; callers must check for null before reading the model.
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		return post("ucenter/user/login", map, new TypeToken<BaseDataModel<PersonalInfo>>() {
		});
	}

	/* 注册 */
	public static BaseDataModel<PersonalInfo> register(String account, String password,
			String repassword, String code) {
		// repassword is sent as given; no comparison with password happens here.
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

	/* 用户信息 */
	public static BaseDataModel<UserInfo> getUserInfo() throws Exception {
		// userMap reads Constant.userId at call time, so with the default 0 the request still goes
		// out with uid "0".
		return request("ucenter/user/info", userMap(), new TypeToken<BaseDataModel<UserInfo>>() {
		});
	}

	/* 上传头像：fields 为表单字段 {name, value}，图片以 JPEG 文件 avatar 上传，返回服务器的 JSON */
	public static String sendPost(Context ctx, Bitmap photo, List<String[]> fields) throws Exception {
		// The boundary is "----ucenter" followed by the millisecond clock; the same string opens
		// every part, closes the body and appears in the Content-Type header.
		String boundary = "----ucenter" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(Constant.IP + "ucenter/user/avatar").openConnection();
		conn.setConnectTimeout(CONNECTIMEOUT);
		conn.setReadTimeout(READTIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// The whole body is assembled in memory before the connection sends anything, so memory
		// use grows with the JPEG size.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each field is a two-element array: field[0] is the part name and field[1] its text
		// value, both written as they are.
		for (String[] field : fields) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
					+ "\"\r\n\r\n" + field[1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"avatar.jpg\""
				+ "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		// Quality 90 on the 0–100 JPEG scale; the compressed bytes follow the part headers
		// directly in the same buffer.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, body);
		// The leading CRLF ends the image part, and the trailing "--" after the boundary marks the
		// end of the multipart body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		try {
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
			// Any status other than 200 becomes an IOException, so a returned string is always the
			// body of a 200 reply.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Runs after success and after every exception, so the connection is released either
			// way.
			conn.disconnect();
		}
	}

	/* 修改昵称 */
	public static BaseModel updateNickName(String nickname) throws Exception {
		Map<String, String> map = userMap();
		map.put("uname", nickname);
		return request("ucenter/user/nickname", map, new TypeToken<BaseModel>() {
		});
	}

	/* 修改登录密码 */
	public static BaseModel updateLoginPassword(String oldPassword, String password) throws Exception {
		Map<String, String> map = userMap();
		map.put("oldpassword", oldPassword);
		map.put("password", password);
		return request("ucenter/user/password", map, new TypeToken<BaseModel>() {
		});
	}

	/* 绑定手机 */
	public static BaseModel bindMobile(String mobile, String code) throws Exception {
		Map<String, String> map = userMap();
		map.put("mobile", mobile);
		map.put("code", code);
		return request("ucenter/user/bindmobile", map, new TypeToken<BaseModel>() {
		});
	}

	/* 我的余额 */
	public static BaseDataModel<UserMoneyModel> getUCenterdePosit() throws Exception {
		return request("ucenter/account/deposit", userMap(), new TypeToken<BaseDataModel<UserMoneyModel>>() {
		});
	}

	/* 生成充值账单 */
	public static BaseDataModel<CenterCreatedRechargeOrderModel> uCenterCreatedRechargeOrder(String money)
			throws Exception {
		// money goes out as the caller's text; no format check happens here.
		Map<String, String> map = userMap();
		map.put("money", money);
		return request("ucenter/account/recharge", map,
				new TypeToken<BaseDataModel<CenterCreatedRechargeOrderModel>>() {
				});
	}

	/* 支付充值账单（支付网关），返回账单的状态 */
	public static BaseDataModel<CenterCreatedRechargeOrderModel> payRechargeOrder(String orderid) throws Exception {
		// orderid matches the getOrderid value of CenterCreatedRechargeOrderModel, the same type
		// uCenterCreatedRechargeOrder returns.
		Map<String, String> map = userMap();
		map.put("orderid", orderid);
		return request("ucenter/account/pay", map, new TypeToken<BaseDataModel<CenterCreatedRechargeOrderModel>>() {
		});
	}

	/* 充值记录 */
	public static BaseDataModel<ArrayList<CenterCreatedRechargeOrderModel>> getRechargeHistory() throws Exception {
		return request("ucenter/account/rechargelog", userMap(),
				new TypeToken<BaseDataModel<ArrayList<CenterCreatedRechargeOrderModel>>>() {
				});
	}

	/* 积分兑换记录，page 从 1 开始 */
	public static BaseDataModel<ExchangeHistoryModel> getExchangeHistory(String page) throws Exception {
		// page is sent as text, for example "1" for the first page; ExchangeHistoryModel.getEnd
		// reports whether more pages follow.
		Map<String, String> map = userMap();
		map.put("page", page);
		return request("ucenter/credit/history", map, new TypeToken<BaseDataModel<ExchangeHistoryModel>>() {
		});
	}

	/* 聚合阅读 */
	public static BaseDataModel<ArrayList<ReaderModel>> getReader() throws Exception {
		return request("ucenter/reader/list", userMap(), new TypeToken<BaseDataModel<ArrayList<ReaderModel>>>() {
		});
	}

	/* 支付密码状态 */
	public static BaseDataModel<PayPasswordModel> getPayPasswordState() throws Exception {
		return request("ucenter/paypassword/state", userMap(), new TypeToken<BaseDataModel<PayPasswordModel>>() {
		});
	}

	/* 设置支付密码 */
	public static BaseModel setPayPassword(String password) throws Exception {
		Map<String, String> map = userMap();
		map.put("password", password);
		return request("ucenter/paypassword/set", map, new TypeToken<BaseModel>() {
		});
	}

	/* 修改支付密码 */
	public static BaseModel updatePayPassword(String oldPassword, String password) throws Exception {
		Map<String, String> map = userMap();
		map.put("oldpassword", oldPassword);
		map.put("password", password);
		return request("ucenter/paypassword/change", map, new TypeToken<BaseModel>() {
		});
	}

	/* 找回支付密码：手机验证码 + 新密码 */
	public static BaseModel findPayPassword(String code, String password) throws Exception {
		Map<String, String> map = userMap();
		map.put("code", code);
		map.put("password", password);
		return request("ucenter/paypassword/find", map, new TypeToken<BaseModel>() {
		});
	}

	/** 带 uid 和签名的参数 */
	private static Map<String, String> userMap() {
		// A fresh map is built on every call and the caller adds its own keys to it; uid is read
		// from Constant.userId at that moment, so it reflects whoever is logged in when the
		// request is made.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Constant.userId + "");
		// sign receives only the decimal user id text; the parameters added afterwards are not
		// part of its input.
		map.put("sign", MD5HashUtil.sign(Constant.userId + ""));
		return map;
	}

	/** POST 到 Constant.IP + path，失败时抛出异常（由 BaseTask 转为失败回调） */
	private static <T> T request(String path, Map<String, String> map, TypeToken<T> type) throws Exception {
		// Unlike post, any exception from the network call reaches the caller unchanged.
		String jsonstring = HttpClientPost.executePost(Constant.IP + path, map, CONNECTIMEOUT, READTIMEOUT, "2");
		T model = JSONUtils.fromJson(jsonstring, type);
		// A null parse result is also turned into an exception, so callers get either a model or
		// an exception, never null.
		if (model == null) {
			throw new IOException("empty reply: " + path);
		}
		return model;
	}

	/** POST 到 Constant.IP + path，失败时返回 null */
	private static <T> T post(String path, Map<String, String> map, TypeToken<T> type) {
		try {
			String jsonstring = HttpClientPost.executePost(Constant.IP + path, map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			return JSONUtils.fromJson(jsonstring, type);
		} catch (Exception e) {
			// The stack trace is the only record of the failure; the caller sees just null.
			e.printStackTrace();
			return null;
		}
	}
}
