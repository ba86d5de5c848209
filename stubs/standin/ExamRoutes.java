// Part of the stand-in server (see StandInServer): the exam service and happy learning (papers, the daily quiz, points, notices).
// Past papers on quiz-service.example (sifa/zhenti/*); the daily quiz, notices, the latest issue and
// the points exchange on the host of happylearn.http.RestService (sifa/timu2/*, main/notice/*, sifa/timu/*).
// It checks each answer against its own data and keeps each user's answers; points live in Store.User.credit.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.Store.User;

/**
 * Reloads papers, notices and daily issues from Store seeds on every reset and rebuilds the daily
 * replies from the seed, then serves each route from those lists. Replies are kept per uid and
 * question id: quests marks each question with the user's reply, reply stores it, refusing a
 * second daily answer and adding POINTS_PER_ANSWER for a right one, and exchange takes price times
 * count from User.credit. When Store.user gives null, points read "0" and nothing is stored.
 */
public class ExamRoutes {
    /** Points a right answer to a daily question earns. */
    public static final int POINTS_PER_ANSWER = 10;
    /** Notices a page (happylearn.http.RestService.PAGESIZE; the app does not send it). */
    static final int NOTICE_PAGE_SIZE = 15;

    public static class Answer {
        public String aid;
        public String name;
    }

    public static class Quest {
        public String id;
        public String name;
        public String answer;
        public String answer_intro;
        public List<Answer> answers;
    }

    /** A past paper (id) or a daily issue (qishu) with its questions. */
    public static class QuestSet {
        public String id;
        public String qishu;
        public String title;
        public String dateline;
        public List<Quest> timus;
    }

    public static class Notice {
        public String id;
        public String title;
        public String dateline;
        public String content;
    }

    /** A points exchange, with the fields of the exchange history the personal centre lists. */
    public static class Exchange {
        public int uid;
        public String status = "0";
        public String point;
        public String pname;
        public String count;
        public String dateline;
        public String mobile;
    }

    static class DailySeed {
        List<QuestSet> issues;
        List<Map<String, String>> replies;
    }

    public static List<QuestSet> papers;
    public static List<QuestSet> issues;
    public static List<Notice> notices;
    /** uid -> question id -> the aid the user chose, for the daily questions and the past papers. */
    public static final Map<Integer, Map<String, String>> dailyReplies = new HashMap<Integer, Map<String, String>>();
    public static final Map<Integer, Map<String, String>> paperReplies = new HashMap<Integer, Map<String, String>>();
    public static final List<Exchange> exchanges = new ArrayList<Exchange>();

    static void register() {
        Store.onReset(() -> {
            papers = Store.seed("exam_papers", new TypeToken<List<QuestSet>>() {});
            notices = Store.seed("exam_notices", new TypeToken<List<Notice>>() {});
            DailySeed daily = Store.seed("exam_daily", new TypeToken<DailySeed>() {});
            issues = daily.issues;
            dailyReplies.clear();
            for (Map<String, String> r : daily.replies) {
                repliesOf(dailyReplies, Integer.parseInt(r.get("uid"))).put(r.get("tid"), r.get("aid"));
            }
            paperReplies.clear();
            exchanges.clear();
        });
        StandInServer.route("/sifa/zhenti/shijuan", r -> Response.json(Store.ok(listItems(papers, false))));
        StandInServer.route("/sifa/zhenti/list", r -> quests(r, find(papers, r.get("sid")), paperReplies));
        StandInServer.route("/sifa/zhenti/reply", r -> reply(r, papers, paperReplies, false));
        StandInServer.route("/sifa/timu2/list", r -> quests(r, issue(r.get("qishu")), dailyReplies));
        StandInServer.route("/sifa/timu2/reply", r -> reply(r, issues, dailyReplies, true));
        StandInServer.route("/sifa/timu2/myanswer", ExamRoutes::myAnswer);
        StandInServer.route("/sifa/timu2/detail", r -> quests(r, issue(r.get("tid")), dailyReplies));
        StandInServer.route("/sifa/timu/qishumax", r -> Response.json(Store.ok(latest().qishu)));
        StandInServer.route("/sifa/timu/duihuan", ExamRoutes::exchange);
        StandInServer.route("/main/notice/list", ExamRoutes::noticeList);
        StandInServer.route("/main/notice/view", ExamRoutes::noticePage);
    }

    static Map<String, String> repliesOf(Map<Integer, Map<String, String>> all, int uid) {
        return all.computeIfAbsent(uid, k -> new HashMap<String, String>());
    }

    static QuestSet find(List<QuestSet> sets, String id) {
        for (QuestSet s : sets) {
            if (id.equals(s.id) || id.equals(s.qishu)) {
                return s;
            }
        }
        return null;
    }

    /**
     * qishu is compared as an integer, so "10" beats "9"; an empty issues list makes get(0) throw.
     */
    static QuestSet latest() {
        QuestSet max = issues.get(0);
        for (QuestSet s : issues) {
            if (Integer.parseInt(s.qishu) > Integer.parseInt(max.qishu)) {
                max = s;
            }
        }
        return max;
    }

    /** qishu "0" (or none) is the latest issue. */
    static QuestSet issue(String qishu) {
        return qishu.isEmpty() || qishu.equals("0") ? latest() : find(issues, qishu);
    }

    static String points(User user) {
        return user == null ? "0" : String.valueOf(user.credit);
    }

    static List<Map<String, String>> listItems(List<QuestSet> sets, boolean byQishu) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (QuestSet s : sets) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("id", byQishu ? s.qishu : s.id);
            item.put("title", s.title);
            item.put("dateline", s.dateline);
            items.add(item);
        }
        return items;
    }

    /** {points, timus}: the set's questions with this user's replies. */
    static Response quests(Request r, QuestSet set, Map<Integer, Map<String, String>> replies) {
        if (set == null) {
            return Response.json(Store.fail("暂无题目"));
        }
        User user = Store.user(r.get("uid"));
        Map<String, String> mine = user == null ? new HashMap<String, String>() : repliesOf(replies, user.uid);
        List<Map<String, Object>> timus = new ArrayList<Map<String, Object>>();
        for (Quest q : set.timus) {
            String reply = mine.get(q.id);
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("id", q.id);
            t.put("name", q.name);
            t.put("answers", q.answers);
            t.put("answer", q.answer);
            t.put("answer_intro", q.answer_intro);
            t.put("is_reply", reply == null ? "0" : "1");
            t.put("reply", reply == null ? "" : reply);
            t.put("reply_true", q.answer.equals(reply) ? "1" : "0");
            timus.add(t);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("points", points(user));
        data.put("timus", timus);
        return Response.json(Store.ok(data));
    }

    /** Checks aid against the question; a daily question is answered once and a right answer earns points. */
    static synchronized Response reply(Request r, List<QuestSet> sets, Map<Integer, Map<String, String>> replies,
            boolean daily) {
        Quest quest = null;
        // Every set is scanned without stopping, so a tid repeated across sets resolves to its
        // last match.
        for (QuestSet s : sets) {
            for (Quest q : s.timus) {
                if (q.id.equals(r.get("tid"))) {
                    quest = q;
                }
            }
        }
        if (quest == null) {
            return Response.json(Store.fail("题目不存在"));
        }
        String aid = r.get("aid");
        boolean right = quest.answer.equals(aid);
        User user = Store.user(r.get("uid"));
        if (user != null) {
            Map<String, String> mine = repliesOf(replies, user.uid);
            if (daily && mine.containsKey(quest.id)) {
                return Response.json(Store.fail("您已经回答过这道题了"));
            }
            mine.put(quest.id, aid);
            if (daily && right) {
                user.credit += POINTS_PER_ANSWER;
            }
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("points", points(user));
        data.put("reply_true", right ? "1" : "0");
        return Response.json(Store.ok(data));
    }

    /** The issues the user has answered, newest first. */
    static Response myAnswer(Request r) {
        User user = Store.user(r.get("uid"));
        Map<String, String> mine = user == null ? new HashMap<String, String>() : repliesOf(dailyReplies, user.uid);
        List<QuestSet> answered = new ArrayList<QuestSet>();
        for (QuestSet s : issues) {
            for (Quest q : s.timus) {
                // Adding at index 0 reverses the seed order, and contains keeps an issue with
                // several answered questions from appearing twice.
                if (mine.containsKey(q.id) && !answered.contains(s)) {
                    answered.add(0, s);
                }
            }
        }
        return Response.json(Store.ok(listItems(answered, true)));
    }

    /** Spends the user's points on top-up cards: pid "1" 10元 for 30 points, "2" 100元 for 300 points. */
    static synchronized Response exchange(Request r) {
        User user = Store.user(r.get("uid"));
        if (user == null) {
            return Response.json(Store.fail("请先登录"));
        }
        int count = r.getInt("count", 0);
        int price = r.get("pid").equals("1") ? 30 : r.get("pid").equals("2") ? 300 : 0;
        if (price == 0 || count < 1) {
            return Response.json(Store.fail("兑换的商品不存在"));
        }
        // For credit 650, pid "2" and count 2, the cost is 600, leaving 50.
        if (user.credit < price * count) {
            return Response.json(Store.fail("您的积分不足"));
        }
        user.credit -= price * count;
        Exchange e = new Exchange();
        e.uid = user.uid;
        e.point = String.valueOf(price * count);
        e.pname = (price == 30 ? "10元" : "100元") + "手机充值卡";
        e.count = String.valueOf(count);
        e.dateline = LocalDate.now().toString();
        e.mobile = r.get("mobile");
        exchanges.add(0, e);
        // errorCode "0" and the message the app shows
        return Response.json(Store.refuse("兑换成功，话费将充值到" + e.mobile));
    }

    /** {isend, list:[{title, dateline, href}]}, newest first. */
    static Response noticeList(Request r) {
        int page = r.getInt("page", 1);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Notice n : Store.page(notices, page, NOTICE_PAGE_SIZE)) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("title", n.title);
            item.put("dateline", n.dateline);
            // The href uses the request's host, so it points back at noticePage, which matches the
            // last path segment against the notice id.
            item.put("href", "http://" + r.host + "/main/notice/view/id/" + n.id);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isend", Store.isend(notices, page, NOTICE_PAGE_SIZE));
        data.put("list", list);
        return Response.json(Store.ok(data));
    }

    static Response noticePage(Request r) {
        for (Notice n : notices) {
            if (n.id.equals(r.lastSegment())) {
                return Response.html("<html><head><meta charset=\"utf-8\"><title>" + n.title + "</title></head><body><h3>"
                        + n.title + "</h3><p>" + n.dateline + "</p><p>" + n.content + "</p></body></html>");
            }
        }
        return null;
    }
}
