// Part of the stand-in server (see StandInServer): the news calls (channels, news lists, articles, comments, subjects, favourites).
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.Store.User;

public class NewsRoutes {
    /** News items a page of {@code nnews/main}. */
    static final int PAGE = 10;
    /** Writes the null values the app reads as "null" (images of news without one). */
    private static final Gson NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static class Channel {
        String title;
        String channelId;
        /** "" for the news channels, "video", ... (the {@code type} of the channel list call) */
        String type;
    }

    static class News {
        String newsId;
        String channelId;
        String title;
        String content;
        String createtime;
        String img;
    }

    static class Subject {
        String subjectId;
        String title;
        String intro;
        String img;
        List<String> newsIds;
    }

    static class Ad {
        String adId;
        String channelId;
        String img;
        String pos;
    }

    /** A comment as the list replies it; child holds the replies to it. */
    static class Comment {
        String orderid;
        String userName;
        String createdDate;
        String comment;
        List<Comment> child = new ArrayList<Comment>();
    }

    static class SeedComment {
        String type;
        String relateId;
        String userName;
        String comment;
        String createdDate;
        String relatedOrder = "";
    }

    static class Seed {
        List<Channel> channels;
        List<News> news;
        List<Subject> subjects;
        List<Ad> ads;
        List<SeedComment> comments;
    }

    private static Seed seed;
    /** The comments of each "type/relateId" (text news 1, picture news 5, video 6), oldest first. */
    public static final Map<String, List<Comment>> comments = new HashMap<String, List<Comment>>();

    static void register() {
        Store.onReset(() -> {
            synchronized (NewsRoutes.class) {
                seed = Store.seed("news", new TypeToken<Seed>() {});
                comments.clear();
                for (SeedComment c : seed.comments) {
                    save(c.type + "/" + c.relateId, c.userName, c.comment, c.createdDate, c.relatedOrder);
                }
            }
        });
        StandInServer.route("/nnews/main/channel", NewsRoutes::channels);
        StandInServer.route("/nnews/main", NewsRoutes::newsList);
        StandInServer.route("/news/Clientview", NewsRoutes::article);
        StandInServer.method("GetComentCount", NewsRoutes::commentCount);
        StandInServer.method("SaveComent", NewsRoutes::saveComment);
        StandInServer.method("GetNewsComment", NewsRoutes::commentList);
        StandInServer.method("collectnews", r -> collect(r, true));
        StandInServer.method("deletecollectednews", r -> collect(r, false));
        StandInServer.method("GetSubjectList", NewsRoutes::subjects);
        StandInServer.method("GetNewsListBySubjectId", NewsRoutes::subjectNews);
        StandInServer.method("GetNewsListByChannelId", NewsRoutes::channelNews);
    }

    /** The channels of {@code type} (none: the news channels): {"errorCode":"0","data":[..],"list":[..]} */
    static Response channels(Request r) {
        List<Channel> list = new ArrayList<Channel>();
        for (Channel c : seed.channels) {
            if (c.type.equals(r.get("type"))) {
                list.add(c);
            }
        }
        Map<String, Object> reply = Store.ok(list);
        reply.put("list", list);
        return Response.json(reply);
    }

    /** POST method=list, page, channelId: {"errorCode":"0","data":{"isend":"0","list":[{newsId,title,href,img,createtime}]}} */
    static Response newsList(Request r) {
        if (!"list".equals(r.get("method"))) {
            return null;
        }
        List<News> news = inChannel(r.get("channelId"));
        int page = r.getInt("page", 1);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (News n : Store.page(news, page, PAGE)) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("newsId", n.newsId);
            item.put("title", n.title);
            item.put("href", "http://" + r.host + "/news/Clientview/" + n.newsId + ".html");
            item.put("img", n.img.isEmpty() ? "" : img(r, n.img));
            item.put("createtime", n.createtime);
            list.add(item);
        }
        return Response.json(Store.ok(paged(Store.isend(news, page, PAGE), list)));
    }

    /** The article page: the font script of the app sets the class of #contid to news14 .. news22. */
    static Response article(Request r) {
        News n = news(r.lastSegment());
        if (n == null) {
            return null;
        }
        StringBuilder css = new StringBuilder();
        for (int size = 14; size <= 22; size += 2) {
            css.append(".news").append(size).append("{font-size:").append(size).append("px}");
        }
        return Response.html("<html><head><meta charset=\"UTF-8\"><title>" + n.title + "</title><style>" + css
                + "</style></head><body><div id=\"contid\" class=\"news16\"><h3>" + n.title + "</h3><p>" + n.createtime
                + "</p><p>" + n.content + "</p></div></body></html>");
    }

    /** type, relateId: {"errorCode":"0","str":"<comments and replies>"} */
    static synchronized Response commentCount(Request r) {
        int count = 0;
        for (Comment c : comments.getOrDefault(r.get("type") + "/" + r.get("relateId"), Collections.emptyList())) {
            count += 1 + c.child.size();
        }
        Map<String, Object> reply = Store.ok(null);
        reply.put("str", String.valueOf(count));
        return Response.json(reply);
    }

    /** type, relateId, userId, comment, [username], [relatedOrder: the comment replied to] */
    static synchronized Response saveComment(Request r) {
        User user = Store.user(r.get("userId"));
        if (user == null) {
            return Response.json(Store.fail("请先登录"));
        }
        String text = r.get("comment").trim();
        if (text.isEmpty()) {
            return Response.json(Store.fail("评论内容不能为空"));
        }
        String name = r.get("username").isEmpty() ? user.uname : r.get("username");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String error = save(r.get("type") + "/" + r.get("relateId"), name, text, date, r.get("relatedOrder"));
        return Response.json(error == null ? Store.ok(null) : Store.fail(error));
    }

    /** Adds a comment, or a reply to comment relatedOrder; the error, or null. */
    private static String save(String key, String userName, String text, String date, String relatedOrder) {
        List<Comment> list = comments.computeIfAbsent(key, k -> new ArrayList<Comment>());
        Comment comment = new Comment();
        comment.orderid = String.valueOf(list.stream().mapToInt(c -> 1 + c.child.size()).sum() + 1);
        comment.userName = userName;
        comment.comment = text;
        comment.createdDate = date;
        if (relatedOrder.isEmpty()) {
            list.add(comment);
            return null;
        }
        for (Comment first : list) {
            if (first.orderid.equals(relatedOrder)) {
                first.child.add(comment);
                return null;
            }
        }
        return "回复的评论不存在";
    }

    /** POST newsid, typeid, page, pagesize: newest first, {"errorCode":"0","data":{"isend":"1","list":[..]}} */
    static synchronized Response commentList(Request r) {
        List<Comment> all = new ArrayList<Comment>(
                comments.getOrDefault(r.get("typeid") + "/" + r.get("newsid"), Collections.emptyList()));
        Collections.reverse(all);
        int page = r.getInt("page", 1);
        int size = r.getInt("pagesize", 10);
        return Response.json(Store.ok(paged(Store.isend(all, page, size), Store.page(all, page, size))));
    }

    /** POST uid, newsid, newstype, sign = md5(uid + newsid + newstype): the user's favourite added or removed. */
    static synchronized Response collect(Request r, boolean add) {
        User user = Store.user(r.get("uid"));
        if (user == null || !r.get("sign").equals(md5(r.get("uid") + r.get("newsid") + r.get("newstype")))) {
            return Response.json(Store.fail("签名错误"));
        }
        String key = r.get("newstype") + "/" + r.get("newsid");
        if (add) {
            user.collected.add(key);
        } else {
            user.collected.remove(key);
        }
        return Response.json(Store.ok(null));
    }

    /** numPerPage, requiredPage: {"errorCode":"0","list":[{subjectId,title,intro,image:{src}}]} */
    static Response subjects(Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Subject s : Store.page(seed.subjects, r.getInt("requiredPage", 1), r.getInt("numPerPage", 10))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("subjectId", s.subjectId);
            item.put("title", s.title);
            item.put("intro", s.intro);
            item.put("image", s.img.isEmpty() ? null : Collections.singletonMap("src", img(r, s.img)));
            list.add(item);
        }
        Map<String, Object> reply = Store.ok(null);
        reply.put("list", list);
        return Response.json(reply);
    }

    /** subjectId, numPerPage, requiredPage: {"errorCode":"0","subjectImage":"..","list":[..]} */
    static Response subjectNews(Request r) {
        for (Subject s : seed.subjects) {
            if (s.subjectId.equals(r.get("subjectId"))) {
                List<News> news = new ArrayList<News>();
                for (String id : s.newsIds) {
                    news.add(news(id));
                }
                Map<String, Object> reply = Store.ok(null);
                reply.put("subjectImage", s.img.isEmpty() ? "" : img(r, s.img));
                reply.put("list", items(r, Store.page(news, r.getInt("requiredPage", 1), r.getInt("numPerPage", 10))));
                return new Response(200, "application/json; charset=UTF-8", Store.utf8(NULLS.toJson(reply)));
            }
        }
        return Response.json(Store.fail("专题不存在"));
    }

    /** channelId, numPerPage, requiredPage, adNum: {"errorCode":"0","list":[..],"list2":[{adId,src,pos}]} (ads on page 1) */
    static Response channelNews(Request r) {
        int page = r.getInt("requiredPage", 1);
        List<Map<String, String>> ads = new ArrayList<Map<String, String>>();
        for (Ad ad : seed.ads) {
            if (page == 1 && ad.channelId.equals(r.get("channelId")) && ads.size() < r.getInt("adNum", 0)) {
                Map<String, String> item = new LinkedHashMap<String, String>();
                item.put("adId", ad.adId);
                item.put("src", img(r, ad.img));
                item.put("pos", ad.pos);
                ads.add(item);
            }
        }
        Map<String, Object> reply = Store.ok(null);
        reply.put("list", items(r, Store.page(inChannel(r.get("channelId")), page, r.getInt("numPerPage", 20))));
        reply.put("list2", ads);
        return new Response(200, "application/json; charset=UTF-8", Store.utf8(NULLS.toJson(reply)));
    }

    /** The news rows of GetNewsListBy...: image is {"src":..} or null. */
    private static List<Map<String, Object>> items(Request r, List<News> news) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (News n : news) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("newsId", n.newsId);
            item.put("snId", "");
            item.put("title", n.title);
            item.put("content", n.content);
            item.put("date", n.createtime);
            item.put("videoAndriodURL", "");
            item.put("image", n.img.isEmpty() ? null : Collections.singletonMap("src", img(r, n.img)));
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> paged(String isend, List<?> list) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isend", isend);
        data.put("list", list);
        return data;
    }

    private static List<News> inChannel(String channelId) {
        List<News> list = new ArrayList<News>();
        for (News n : seed.news) {
            if (n.channelId.equals(channelId)) {
                list.add(n);
            }
        }
        return list;
    }

    private static News news(String id) {
        for (News n : seed.news) {
            if (n.newsId.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private static String img(Request r, String name) {
        return "http://" + r.host + "/img/" + name;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
