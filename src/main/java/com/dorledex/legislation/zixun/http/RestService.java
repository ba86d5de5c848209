/*
 * Client calls for the consultation and search endpoints, all under one base address. Each method
 * builds a fresh string map of form fields, adding the current user's id and name from Constant
 * where the endpoint needs them. It sends the map with HttpClientPost.executePost, or with
 * HttpClientUtil.executeGet for the two fawen searches, and parses the returned JSON text into the
 * model type named by a Gson TypeToken. The consultation calls take a flag that picks between the
 * onlineAsk and ask route families. Any exception from the request or the parsing is printed and
 * swallowed, so the caller receives null.
 */
package com.dorledex.legislation.zixun.http;

import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.news.service.HttpClientPost;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpClientUtil;
import com.dorledex.legislation.util.JSONUtils;
import com.dorledex.legislation.zixun.model.QuestModel;
import com.dorledex.legislation.zixun.model.ReplayModel;
import com.dorledex.legislation.zixun.model.SearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members. Every route below is appended straight to URL, so URL must keep its
 * trailing slash: URL + "ucenter/ask/list" gives exactly one slash between host and path.
 */
public class RestService {
	private static final String URL = "http://legalservice.example/";

	/**
	 * Public page length for callers; the requests here send only a page number, passed in as a
	 * string.
	 */
	public static final int PAGESIZE = 15;
	/**
	 * 20 × 1000 = 20000, passed as the connect-timeout argument of each executePost call; the GET
	 * searches pass no timeouts.
	 */
	private static final int CONNECTIMEOUT = 20 * 1000;
	/**
	 * The same 20000, passed as the read-timeout argument of each executePost call.
	 */
	private static final int READTIMEOUT = 20 * 1000;

	/* 发起咨询 */
	public static BaseModel submitQuest(int flag, String tagid, String title,
			String content) {
		// Stays null unless both the POST and the JSON parse complete, so callers must check for
		// null before reading the result.
		BaseModel modelbase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			// Concatenating with an empty string turns the current user id into a form value; the
			// same user's name goes in fromname.
			map.put("fromuid", Constant.userId + "");
			map.put("tagid", tagid);
			map.put("fromname", Constant.userName);
			map.put("title", title);
			map.put("content", content);

			// A flag of 0 selects ucenter/onlineAsk/create and every other value, for example 1,
			// selects ucenter/ask/create. The other consultation calls pick their route by the
			// same 0-versus-rest rule.
			String jsonstring = HttpClientPost.executePost(URL
					+ ((flag == 0) ? "ucenter/onlineAsk/create"
							: "ucenter/ask/create"), map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			// The anonymous TypeToken subclass keeps the full generic type at runtime so Gson can
			// build the model. The list calls below rely on this to get BaseDataModel<QuestModel>
			// rather than a raw type.
			modelbase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseModel>() {
					});
		} catch (Exception e) {
			// Network and parse failures land here alike; only the stack trace is printed, and
			// modelbase keeps its null.
			e.printStackTrace();
		}

		return modelbase;
	}

	/* 获取我的咨询列表 */
	public static BaseDataModel<QuestModel> getQuest(int flag, String page,
			String isreply) {
		// Lists the current user's own questions; page and isreply are forwarded as given, without
		// any checks.
		BaseDataModel<QuestModel> modelbase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			// The uid is read from Constant at call time, so the list follows whichever user is
			// stored there when the call runs.
			map.put("uid", Constant.userId + "");
			map.put("page", page);
			map.put("isreply", isreply);

			String jsonstring = HttpClientPost.executePost(URL
					+ ((flag == 0) ? "ucenter/onlineAsk/list"
							: "ucenter/ask/list"), map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			modelbase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<QuestModel>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelbase;
	}

	/* 获取广场的咨询列表 */
	public static BaseDataModel<QuestModel> getAllQuest(int flag, String page) {
		// Lists answered questions from all users: only the page number is sent, with no user id.
		BaseDataModel<QuestModel> modelbase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", page);

			String jsonstring = HttpClientPost.executePost(URL
					+ ((flag == 0) ? "ucenter/onlineAsk/answeredlist"
							: "ucenter/ask/answeredlist"), map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			modelbase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<QuestModel>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelbase;
	}

	/* 获取回复列表 */
	public static BaseDataModel<ReplayModel> getReply(int flag, String id) {
		// Fetches the replies to one question, with the question id as the only field.
		BaseDataModel<ReplayModel> modelbase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);

			String jsonstring = HttpClientPost.executePost(URL
					+ ((flag == 0) ? "ucenter/onlineAsk/replylist"
							: "ucenter/ask/replylist"), map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			modelbase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<ReplayModel>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelbase;
	}

	/* 回复内容 */
	public static BaseModel replayQuest(int flag, String id, String content,
			String fromuid) {
		// Posts a reply as the current user, with uid and uname taken from Constant; fromuid is
		// passed through unchanged from the caller.
		BaseModel modelbase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", Constant.userId + "");
			map.put("id", id);
			map.put("uname", Constant.userName);
			map.put("content", content);
			map.put("fromuid", fromuid);

			String jsonstring = HttpClientPost.executePost(URL
					+ ((flag == 0) ? "ucenter/onlineAsk/reply"
							: "ucenter/ask/reply"), map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			modelbase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseModel>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelbase;
	}

	/**
	 * 法务详情
	 */
	public static BaseDataModel<LegalServiceModel> getLsDetail(String id) {
		// The id travels in the URL path rather than in the form, and the map stays empty. For
		// example, id "7" gives URL + "main/servicepoint/view/id/7".
		BaseDataModel<LegalServiceModel> modelBase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			String jsonstring = HttpClientPost.executePost(URL
					+ "main/servicepoint/view/id/" + id, map, CONNECTIMEOUT,
					READTIMEOUT, "2");
			modelBase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<LegalServiceModel>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelBase;
	}

	/**
	 * 搜索法问
	 */
	public static BaseDataModel<ArrayList<SearchModel>> searchFW(
			String keyword, String page, String keywordType) {
		// Sends a GET through HttpClientUtil, handing the map to executeGet instead of posting it.
		// The data part parses to a list of SearchModel.
		BaseDataModel<ArrayList<SearchModel>> modelBase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("keyword", keyword);
			map.put("page", page);
			map.put("keywordType", keywordType);

			String jsonstring = HttpClientUtil.executeGet(URL
					+ "main/search/fawen", map);
			modelBase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<ArrayList<SearchModel>>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelBase;
	}

	/**
	 * 搜索法问--热门
	 */
	public static BaseDataModel<ArrayList<SearchModel>> searchFWHot(
			String keyword, String page, String keywordType) {
		// Same GET shape as searchFW, but against hotfawen, sending keyword and keywordType.
		BaseDataModel<ArrayList<SearchModel>> modelBase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("keyword", keyword);
			map.put("keywordType", keywordType);

			String jsonstring = HttpClientUtil.executeGet(URL
					+ "main/search/hotfawen", map);
			modelBase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<ArrayList<SearchModel>>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelBase;
	}

	/**
	 * 搜索释义
	 */
	public static BaseDataModel<ArrayList<SearchModel>> searchSY(String keyword,
			String page, String keywordType) {
		// Unlike the fawen search, the shiyi search goes through the POST helper with the shared
		// timeouts.
		BaseDataModel<ArrayList<SearchModel>> modelBase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("keyword", keyword);
			map.put("page", page);
			map.put("keywordType", keywordType);

			String jsonstring = HttpClientPost.executePost(URL
					+ "main/search/shiyi", map, CONNECTIMEOUT, READTIMEOUT, "2");
			modelBase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<ArrayList<SearchModel>>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelBase;
	}
	
	/**
	 * 搜索释义--热门
	 */
	public static BaseDataModel<ArrayList<SearchModel>> searchSYHot(String keyword,
			String page, String keywordType) {
		// Posts to hotshiyi with keyword and keywordType and parses the reply the same way as
		// searchSY.
		BaseDataModel<ArrayList<SearchModel>> modelBase = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("keyword", keyword);
			map.put("keywordType", keywordType);

			String jsonstring = HttpClientPost.executePost(URL
					+ "main/search/hotshiyi", map, CONNECTIMEOUT, READTIMEOUT, "2");
			modelBase = JSONUtils.fromJson(jsonstring,
					new TypeToken<BaseDataModel<ArrayList<SearchModel>>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelBase;
	}
}
