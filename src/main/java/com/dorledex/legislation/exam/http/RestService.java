/*
 * Static helpers that POST form parameters to the quiz service with 20-second read and connect
 * timeouts. Each parses the JSON reply into a BaseDataModel wrapper. Every method catches any
 * exception, prints it and returns null, so callers must check for null.
 */
package com.dorledex.legislation.exam.http;

import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.exam.NoticeModel;
import com.dorledex.legislation.happylearn.model.QuestDataModel;
import com.dorledex.legislation.happylearn.model.QuestListItemModel;
import com.dorledex.legislation.happylearn.model.QuestResultModel;
import com.dorledex.legislation.news.service.HttpClientPost;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RestService {
	/**
	 * Both timeouts are in milliseconds, passed as read timeout then connect timeout.
	 */
	private static final int READTIMEOUT = 20 * 1000;
	private static final int CONNECTIMEOUT = 20 * 1000;
	
	public static final int PAGESIZE=15;
	/**
	 * 获取真题题目
	 * 
	 * @param qishu
	 */
	public static BaseDataModel<QuestDataModel> getQuest(String qishu) {
		BaseDataModel<QuestDataModel> modelData = null;
		Map<String, String> mMap = new HashMap<String, String>();
		try {
			// Appending "" turns the user id into a string, which the form map requires.
			mMap.put("uid", Constant.userId + "");
			// The set key comes from RealProblemActivity's BUNDLE_QS extra.
			mMap.put("sid", qishu);
			final String url = "http://quiz-service.example/sifa/zhenti/list";
			String responeString = HttpClientPost.executePost(url, mMap,
					READTIMEOUT, CONNECTIMEOUT, "2");
			// The anonymous TypeToken subclass keeps the full generic type so Gson can build the
			// nested models.
			modelData = JSONUtils.fromJson(responeString,
					new TypeToken<BaseDataModel<QuestDataModel>>() {
					});
		} catch (Exception ex) {
			// The failure is only printed and the method returns null; RealProblemActivity then
			// closes with a toast.
			ex.printStackTrace();
		}
		return modelData;
	}
	
	/**
	 * 获取历年真题列表
	 */
	public static BaseDataModel<ArrayList<QuestListItemModel>> getOldQuest() {
		BaseDataModel<ArrayList<QuestListItemModel>> modelData = null;
		// This request sends no parameters.
		Map<String, String> mMap = new HashMap<String, String>();
		try {
			final String url = "http://quiz-service.example/sifa/zhenti/shijuan";
			String responeString = HttpClientPost.executePost(url, mMap,
					READTIMEOUT, CONNECTIMEOUT, "2");
			modelData = JSONUtils.fromJson(responeString,
					new TypeToken<BaseDataModel<ArrayList<QuestListItemModel>>>() {
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return modelData;
	}
	
	/**
	 * 提交真题答案
	 * 
	 * @param tid
	 * @param aid
	 */
	public static BaseDataModel<QuestResultModel> submitQuest(String tid,
			String aid) {
		BaseDataModel<QuestResultModel> modelData = null;
		Map<String, String> mMap = new HashMap<String, String>();
		try {
			mMap.put("uid", Constant.userId + "");
			// tid is the question id and aid is the chosen answer id; the activity reads
			// reply_true from the reply.
			mMap.put("tid", tid);
			mMap.put("aid", aid);
			final String url = "http://quiz-service.example/sifa/zhenti/reply";
			String responeString = HttpClientPost.executePost(url, mMap,
					READTIMEOUT, CONNECTIMEOUT, "2");
			modelData = JSONUtils.fromJson(responeString,
					new TypeToken<BaseDataModel<QuestResultModel>>() {
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return modelData;
	}

	/**
	 * 获取通知列表
	 */
	public static BaseDataModel<NoticeModel> getNotice() {
		BaseDataModel<NoticeModel> modelData = null;
		// This request sends no parameters.
		Map<String, String> mMap = new HashMap<String, String>();
		try {
			final String url = "http://quiz-service.example/main/notice/list";
			String responeString = HttpClientPost.executePost(url, mMap,
					READTIMEOUT, CONNECTIMEOUT, "2");
			modelData = JSONUtils.fromJson(responeString,
					new TypeToken<BaseDataModel<NoticeModel>>() {
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return modelData;
	}

	
	
}
