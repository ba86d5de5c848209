// Part of the stand-in server (see StandInServer): the legal consultation of zixun.http.RestService.
// It keeps the questions users ask in the online Q&A (ucenter/onlineAsk) and the interactive Q&A
// (ucenter/ask) with the replies answerers give (users whose reply flag is "1"), and searches its
// legal questions (fawen) and interpretations (shiyi) by keyword and field.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.Store.User;

public class ZixunRoutes {
    /** Items a page, for the Q&A lists and the search results; the hot lists hold as many. */
    public static final int PAGE_SIZE = 5;
    private static final String HOST = "http://legalservice.example";

    public static class Reply {
        public int uid;
        public String uname;
        public String organization;
        public String dateline;
        public String content;
    }

    public static class Question {
        public int id;
        public String tagid;
        public String fromuid;
        public String fromname;
        public String dateline;
        public String title;
        public String content;
        public List<Reply> replies = new ArrayList<Reply>();
    }

    /** A searchable text: a legal question (question, answer) or an interpretation (content). */
    public static class Text {
        public int id;
        public int hits;
        public String title;
        public String question;
        public String answer;
        public String content;
    }

    static class Seed {
        List<Question> ask;
        List<Question> onlineAsk;
        List<Text> fawen;
        List<Text> shiyi;
    }

    /** The questions by kind: "onlineAsk" (flag 0) and "ask" (flag 1), oldest first. */
    public static final Map<String, List<Question>> questions = new LinkedHashMap<String, List<Question>>();
    static List<Text> fawen;
    static List<Text> shiyi;

    static void register() {
        Store.onReset(() -> {
            Seed seed = Store.seed("zixun", new TypeToken<Seed>() {});
            questions.put("onlineAsk", seed.onlineAsk);
            questions.put("ask", seed.ask);
            fawen = seed.fawen;
            shiyi = seed.shiyi;
        });
        for (String kind : new String[] { "onlineAsk", "ask" }) {
            String base = "/ucenter/" + kind + "/";
            StandInServer.route(base + "create", r -> create(kind, r));
            StandInServer.route(base + "list", r -> list(kind, r));
            StandInServer.route(base + "answeredlist", r -> answered(kind, r));
            StandInServer.route(base + "replylist", r -> replies(kind, r));
            StandInServer.route(base + "reply", r -> reply(kind, r));
        }
        // 法问: keywordType 1 标题, 2 问题, 3 解答; 法律释义: 1 标题, 2 内容
        Function<Text, String[]> fawenFields = t -> new String[] { t.title, t.question, t.answer };
        Function<Text, String[]> shiyiFields = t -> new String[] { t.title, t.content };
        StandInServer.route("/main/search/fawen", r -> search(fawen, fawenFields, "fawen", r, false));
        StandInServer.route("/main/search/hotfawen", r -> search(fawen, fawenFields, "fawen", r, true));
        StandInServer.route("/main/search/shiyi", r -> search(shiyi, shiyiFields, "shiyi", r, false));
        StandInServer.route("/main/search/hotshiyi", r -> search(shiyi, shiyiFields, "shiyi", r, true));
        StandInServer.route("/main/fawen/view/id", r -> page(fawen, r));
        StandInServer.route("/main/shiyi/view/id", r -> page(shiyi, r));
    }

    static synchronized Response create(String kind, Request r) {
        User user = Store.user(r.get("fromuid"));
        if (user == null) {
            return Response.json(Store.fail("请先登录"));
        }
        if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty()) {
            return Response.json(Store.fail("请填写标题和内容"));
        }
        List<Question> all = questions.get(kind);
        Question q = new Question();
        q.id = all.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        q.tagid = r.get("tagid");
        q.fromuid = String.valueOf(user.uid);
        q.fromname = r.get("fromname").isEmpty() ? user.uname : r.get("fromname");
        q.dateline = now();
        q.title = r.get("title");
        q.content = r.get("content");
        all.add(q);
        return Response.json(Store.ok(null));
    }

    /**
     * My Q&A: isreply "0" pending, "1" answered. An asker sees his own questions; an answerer sees
     * every pending question and those he has answered.
     */
    static synchronized Response list(String kind, Request r) {
        User user = Store.user(r.get("uid"));
        if (user == null) {
            return Response.json(Store.fail("请先登录"));
        }
        boolean answered = r.get("isreply").equals("1");
        boolean answerer = "1".equals(user.reply);
        List<Question> found = newestFirst(kind).stream()
                .filter(q -> answered != q.replies.isEmpty())
                .filter(q -> answerer ? !answered || q.replies.stream().anyMatch(x -> x.uid == user.uid)
                        : q.fromuid.equals(String.valueOf(user.uid)))
                .collect(Collectors.toList());
        Map<String, Object> data = questPage(found, r.getInt("page", 1));
        data.put("reply", answerer ? "1" : "0");
        return Response.json(Store.ok(data));
    }

    /** The square: every answered question. */
    static synchronized Response answered(String kind, Request r) {
        List<Question> found = newestFirst(kind).stream().filter(q -> !q.replies.isEmpty())
                .collect(Collectors.toList());
        return Response.json(Store.ok(questPage(found, r.getInt("page", 1))));
    }

    static synchronized Response replies(String kind, Request r) {
        Question q = find(kind, r.get("id"));
        if (q == null) {
            return Response.json(Store.fail("问题不存在"));
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Reply reply : q.replies) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("uname", reply.uname);
            item.put("content", reply.content);
            item.put("dateline", reply.dateline);
            item.put("organization", reply.organization);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        return Response.json(Store.ok(data));
    }

    static synchronized Response reply(String kind, Request r) {
        User user = Store.user(r.get("uid"));
        if (user == null || !"1".equals(user.reply)) {
            return Response.json(Store.fail("您没有回复权限"));
        }
        Question q = find(kind, r.get("id"));
        if (q == null) {
            return Response.json(Store.fail("问题不存在"));
        }
        if (!q.replies.isEmpty()) {
            return Response.json(Store.fail("该问题已回复"));
        }
        if (r.get("content").trim().isEmpty()) {
            return Response.json(Store.fail("回复内容不能为空"));
        }
        Reply reply = new Reply();
        reply.uid = user.uid;
        reply.uname = r.get("uname").isEmpty() ? user.uname : r.get("uname");
        reply.organization = user.organization;
        reply.dateline = now();
        reply.content = r.get("content");
        q.replies.add(reply);
        return Response.json(Store.ok(null));
    }

    /** Results [{"title","link"}] of a page, or no data past the last one; the hot list by hits. */
    static synchronized Response search(List<Text> texts, Function<Text, String[]> fields, String kind,
            Request r, boolean hot) {
        String keyword = r.get("keyword").trim();
        int field = r.getInt("keywordType", 1) - 1;
        List<Text> found = texts.stream().filter(t -> {
            String[] values = fields.apply(t);
            return keyword.isEmpty() || field >= 0 && field < values.length && values[field].contains(keyword);
        }).collect(Collectors.toList());
        if (hot) {
            found.sort(Comparator.comparingInt((Text t) -> t.hits).reversed());
        }
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (Text t : Store.page(found, hot ? 1 : r.getInt("page", 1), PAGE_SIZE)) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("title", t.title);
            item.put("link", HOST + "/main/" + kind + "/view/id/" + t.id);
            items.add(item);
        }
        return Response.json(Store.ok(items.isEmpty() ? null : items));
    }

    /** The page a search result links to. */
    static synchronized Response page(List<Text> texts, Request r) {
        for (Text t : texts) {
            if (String.valueOf(t.id).equals(r.lastSegment())) {
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                        .append(escape(t.title)).append("</title></head><body><h3>").append(escape(t.title))
                        .append("</h3>");
                if (t.question != null) {
                    html.append("<p>问：").append(escape(t.question)).append("</p><p>答：")
                            .append(escape(t.answer)).append("</p>");
                } else {
                    html.append("<p>").append(escape(t.content)).append("</p>");
                }
                return Response.html(html.append("</body></html>").toString());
            }
        }
        return null;
    }

    static List<Question> newestFirst(String kind) {
        List<Question> all = new ArrayList<Question>(questions.get(kind));
        all.sort(Comparator.comparingInt((Question q) -> q.id).reversed());
        return all;
    }

    static Question find(String kind, String id) {
        for (Question q : questions.get(kind)) {
            if (String.valueOf(q.id).equals(id.trim())) {
                return q;
            }
        }
        return null;
    }

    /** {"isend","list":[{"id","title","content","dateline","fromname","fromuid"}]}, all text. */
    static Map<String, Object> questPage(List<Question> found, int page) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Question q : Store.page(found, page, PAGE_SIZE)) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("id", String.valueOf(q.id));
            item.put("title", q.title);
            item.put("content", q.content);
            item.put("dateline", q.dateline);
            item.put("fromname", q.fromname);
            item.put("fromuid", q.fromuid);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isend", Store.isend(found, page, PAGE_SIZE));
        data.put("list", list);
        return data;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
