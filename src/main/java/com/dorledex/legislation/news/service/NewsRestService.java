/*
 * Static helpers that talk to the news server: each builds a parameter map or URL, sends it
 * through one of the HTTP utilities and, for the fetching methods, parses the JSON reply into a
 * model through JSONUtils with a Gson TypeToken. The collect, delete-collected and get-collected
 * calls run only when Constant.userId is nonzero and attach an MD5-based sign built from the user
 * id and request values. No state is kept between calls; Constant supplies the shared server
 * address and user id. Exceptions are printed and swallowed, so methods that return a model give
 * null when a request or parse fails.
 */
package com.dorledex.legislation.news.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.news.model.ChannelListDataModel;
import com.dorledex.legislation.news.model.NewsCommentModel;
import com.dorledex.legislation.news.model.NewsListModel;
import com.dorledex.legislation.news.model.NewsServerModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpClientUtil;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.JSONUtils;
import com.dorledex.legislation.util.LogUtill;
import com.dorledex.legislation.util.MD5HashUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻服务程序
 * 
 */
public class NewsRestService {

    /**
     * Twenty seconds each, in milliseconds; used only by getCommentList.
     */
    private static final int CONNECTIMEOUT = 20*1000;
    private static final int READTIMEOUT = 20*1000;

    /**
     * Posts a GetNewsComment request for one news item and page, and returns the parsed comment
     * model, or null if the post or the parse throws.
     */
    public static NewsCommentModel getCommentList(String newsid,String typeid,int page,String pagesize){
        NewsCommentModel model = null;
        try{
            Map<String, String> map = new HashMap<String, String>();
            map.put("method", "GetNewsComment");
            map.put("newsid", newsid);
            map.put("typeid", typeid);
            page = TextUtils.isEmpty(page + "") ? 1 : page;
            map.put("page",page+"");
            // A null or empty pagesize falls back to "10", so the server always receives a page
            // size.
            pagesize = TextUtils.isEmpty(pagesize) ? "10" : pagesize;
            map.put("pagesize",pagesize);
            // The map is sent as form parameters to Constant.URL with both 20-second timeouts; the
            // reply body goes straight to the JSON parse below.
            String jsonstring = HttpClientPost.executePost(Constant.URL, map, CONNECTIMEOUT, READTIMEOUT,"2");
            // The anonymous subclass keeps the generic type at runtime so Gson knows which model
            // to build.
            TypeToken<NewsCommentModel> typeToken = new TypeToken<NewsCommentModel>() {
            };
            model = JSONUtils.fromJson(jsonstring, typeToken);
        } catch (IOException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Marks a news item as collected for the current user; with userId 0 it sends nothing, and the
     * server reply is ignored.
     */
    public static void collectNews(String newsid,String newstype){
        if(Constant.userId!=0){
            Map<String, String> params = new HashMap<String, String>();
            params.put("method","collectnews");
            params.put("newsid",newsid);
            params.put("newstype",newstype);
            params.put("uid",Constant.userId+"");
            // The signed text is uid, newsid and newstype joined without separators, e.g. uid 42,
            // newsid "100", newstype "1" signs "421001", so the server must concatenate in the
            // same order.
            String sign = MD5HashUtil.sign(Constant.userId+""+newsid+newstype);
            params.put("sign",sign);
            try {
                HttpClientUtil.executePost(Constant.URL,params);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request shape as collectNews but with method deletecollectednews; nothing is sent when
     * userId is 0.
     */
    public static void deleteCollectedNews(String newsid,String newstype){
        if(Constant.userId!=0){
            Map<String, String> params = new HashMap<String, String>();
            params.put("method","deletecollectednews");
            params.put("newsid",newsid);
            params.put("newstype",newstype);
            params.put("uid",Constant.userId+"");
            String sign = MD5HashUtil.sign(Constant.userId+""+newsid+newstype);
            params.put("sign",sign);
            try {
                HttpClientUtil.executePost(Constant.URL,params);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    public static BaseDataModel<ArrayList<NewsServerModel>> getCollectedNews(String newstype){
         if(Constant.userId!=0){
             Map<String, String> params = new HashMap<String, String>();
             params.put("method", "getcollectednews");
             params.put("newstype", newstype);
             params.put("uid", Constant.userId + "");
             // This signature covers only uid and newstype, e.g. uid 42 and newstype "1" sign
             // "421".
             String sign = MD5HashUtil.sign(Constant.userId + "" + newstype);
             params.put("sign", sign);
             try {
                 HttpClientUtil.executePost(Constant.URL,params);
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }
        return null;
    }

    /**
     * 获取新闻频道列表的内容
     */
    public static ChannelListDataModel getChannelList() {

        // The channel path is appended to Constant.IP with a leading slash and fetched by
        // HttpConnUtil.getHttpContent, not posted like the other calls.
        String urlStr = Constant.IP + "/nnews/main/channel";
        LogUtill.i("getChannelList urlStr:" + urlStr);

        String responseString;
        try {
            responseString = HttpConnUtil.getHttpContent(urlStr);
            LogUtill.i("getChannelList responseString:" + responseString);
            TypeToken<ChannelListDataModel> typeToken = new TypeToken<ChannelListDataModel>() {
            };
            // The parsed model is returned straight from the try; any exception falls through to
            // the null return below.
            return JSONUtils.fromJson(responseString, typeToken);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     *
     * @param page 请求的页码
     * @param channelId 频道id
     */
    public static NewsListModel getNewsList(String page,String channelId) {
        // Form fields are method=list plus the given page and channelId strings, passed as is with
        // no defaults.
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "list");
        map.put("page",page);
        map.put("channelId",channelId);

        // Here the path is appended to Constant.IP without a leading slash, so the request goes to
        // a different base address than getChannelList uses.
        String urlStr = Constant.IP+"nnews/main";
        String responseString;
        try {
            responseString = HttpClientUtil.executePost(urlStr, map);
            LogUtill.i("getChannelList responseString:" + responseString);
            TypeToken<NewsListModel> typeToken = new TypeToken<NewsListModel>() {
            };
            return JSONUtils.fromJson(responseString, typeToken);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception has been printed, so null means the request or parse
        // failed.
        return null;
    }

}
