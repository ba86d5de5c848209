/*
 * Wraps the quiz, notice and exchange requests to one remote server as static calls. Each method
 * fills a map of form fields, most of them with the current user id from Constant.userId. It posts
 * the map through HttpClientPost.executePost with the shared timeouts and turns the JSON reply
 * into a typed model with JSONUtils and a Gson TypeToken. When a call fails, the method prints the
 * stack trace and returns null, so callers must null-check each result. getQS differs: it returns
 * the raw reply text and catches only IOException.
 */
package com.dorledex.legislation.happylearn.http;

import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.common.model.BaseModel;
import com.dorledex.legislation.exam.NoticeModel;
import com.dorledex.legislation.happylearn.model.OldQuestListItemModel;
import com.dorledex.legislation.happylearn.model.QuestDataModel;
import com.dorledex.legislation.happylearn.model.QuestResultModel;
import com.dorledex.legislation.news.service.HttpClientPost;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.JSONUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** <pre>
 * 
 * RestService.java
 * Description: 网络请求
 *ClassType: RestService
 * </pre>
 */
public class RestService {
    
    // 每页显示条数
    public static final int PAGESIZE = 15;
    
    /**
     * Both values are passed to every request below, as the connect and read timeout arguments of
     * executePost.
     */
    private static final int CONNECTIMEOUT = 20000;
    private static final int READTIMEOUT = 20000;
    
    /**
     * Fetches the question set for qi_shu_str, which is sent as the qishu field along with the
     * user id. The reply's data is a QuestDataModel holding points and questions. Returns null
     * when the post or the JSON parse throws.
     */
    public static BaseDataModel<QuestDataModel> getQuest(String qi_shu_str) {
        BaseDataModel<QuestDataModel> basemodel = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            // Appending an empty string turns the numeric user id into a form value, so 42 becomes
            // "42".
            map.put("uid", Constant.userId + "");
            map.put("qishu", qi_shu_str);
            String result = HttpClientPost.executePost(
                    "http://etongshuofa.2500city.com/sifa/timu2/list", map,
                    CONNECTIMEOUT, READTIMEOUT, "2");
            // The anonymous TypeToken subclass keeps the full generic type at run time, so Gson
            // can build a BaseDataModel around a QuestDataModel instead of a bare map.
            basemodel = JSONUtils.fromJson(result,
                    new TypeToken<BaseDataModel<QuestDataModel>>() {
                    });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return basemodel;
    }
    
    /**
     * Loads one earlier question by its id, sent as tid, into the same model shape that getQuest
     * returns.
     */
    public static BaseDataModel<QuestDataModel> getOldQuest(String id_str) {
        BaseDataModel<QuestDataModel> model = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Constant.userId + "");
            map.put("tid", id_str);
            String result = HttpClientPost.executePost(
                    "http://etongshuofa.2500city.com/sifa/timu2/detail", map,
                    CONNECTIMEOUT, READTIMEOUT, "2");
            model = JSONUtils.fromJson(result,
                    new TypeToken<BaseDataModel<QuestDataModel>>() {
                    });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
    
    /**
     * Overload with no arguments: it sends only the user id and parses the reply's data as a list
     * of OldQuestListItemModel entries.
     */
    public static BaseDataModel<ArrayList<OldQuestListItemModel>> getOldQuest() {
        BaseDataModel<ArrayList<OldQuestListItemModel>> basemodel = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Constant.userId + "");
            
            String result = HttpClientPost.executePost(
                    "http://etongshuofa.2500city.com/sifa/timu2/myanswer", map,
                    CONNECTIMEOUT, READTIMEOUT, "2");
            basemodel = JSONUtils
                    .fromJson(
                            result,
                            new TypeToken<BaseDataModel<ArrayList<OldQuestListItemModel>>>() {
                            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return basemodel;
    }
    
    /**
     * <pre>
     * method description: 提交答案
     * @param id_str
     * @param ans
     * </pre>
     */
    public static BaseDataModel<QuestResultModel> submitQuest(String id_str,
            String ans) {
        // Sends the question id as tid and the chosen answer as aid. The reply carries the points
        // and reply_true for that answer.
        BaseDataModel<QuestResultModel> model = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Constant.userId + "");
            map.put("tid", id_str);
            map.put("aid", ans);
            String result = HttpClientPost.executePost(
                    "http://etongshuofa.2500city.com/sifa/timu2/reply", map,
                    CONNECTIMEOUT, READTIMEOUT, "2");
            model = JSONUtils
                    .fromJson(result,
                            new TypeToken<BaseDataModel<QuestResultModel>>() {
                            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
    
    /**
     * Pages through notices. index is sent as the page field, and this request carries no user id.
     */
    public static BaseDataModel<NoticeModel> getNotice(int index) {
        BaseDataModel<NoticeModel> model = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("page", index + "");
            String result = HttpClientPost.executePost(
                    "http://etongshuofa.2500city.com/main/notice/list", map,
                    CONNECTIMEOUT, READTIMEOUT, "2");
            model = JSONUtils.fromJson(result,
                    new TypeToken<BaseDataModel<NoticeModel>>() {
                    });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
    
    /** <pre>
     * method description: 兑换
     * @param pid_str
     * @param count_str
     * @return
     * return value: BaseModel
    * </pre>
    */
    public static BaseModel exchangCoin(String pid_str, String count_str,
            String phone_str, String mname_str) {
        // Sends the product id, count, name, mobile and user id. The reply is parsed as a
        // BaseDataModel and returned through the wider BaseModel type, so callers see only a
        // BaseModel.
        BaseDataModel<NoticeModel> model = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pid", pid_str);
            map.put("count", count_str);
            map.put("mname", mname_str);
            map.put("mobile", phone_str);
            map.put("uid", Constant.userId + "");
            String result = HttpClientPost.executePost(
                    "http://etongshuofa.2500city.com/sifa/timu/duihuan", map,
                    CONNECTIMEOUT, READTIMEOUT, "2");
            model = JSONUtils.fromJson(result,
                    new TypeToken<BaseDataModel<NoticeModel>>() {
                    });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
    
    /** <pre>
     * method description: 获取期数
     * @return
     * return value: String
    * </pre>
    */
    public static String getQS() {
        // The request carries an empty form. The reply text comes back unparsed, or null when the
        // post throws an IOException.
        Map<String, String> map = new HashMap<String, String>();
        String result = null;
        try {
            result = HttpClientPost.executePost(
                    "http://etongshuofa.2500city.com/sifa/timu/qishumax", map,
                    CONNECTIMEOUT, READTIMEOUT, "2");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
