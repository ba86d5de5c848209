// Part of the stand-in server (see StandInServer): the start and home page calls (the carousel of
// HttpRequest.getLive, the home news grids, the push bind and the rich push pages).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

public class HomeRoutes {
    /** Items shown in each home grid. */
    static final int GRID_SIZE = 4;

    private static List<Map<String, Object>> live;
    private static Map<String, String> topTitles;
    private static List<Map<String, String>> topNews;
    private static List<Map<String, String>> pushes;
    /** The push bindings, by Baidu channel_id: the fields the app posted. */
    public static final Map<String, Map<String, String>> binds = new LinkedHashMap<String, Map<String, String>>();

    static void register() {
        Store.onReset(() -> {
            live = Store.seed("live", new TypeToken<List<Map<String, Object>>>() {});
            TopSeed top = Store.seed("home_top", new TypeToken<TopSeed>() {});
            topTitles = top.titles;
            topNews = top.list;
            pushes = Store.seed("home_push", new TypeToken<List<Map<String, String>>>() {});
            binds.clear();
        });
        StandInServer.route("/main/live/list", HomeRoutes::live);
        StandInServer.route("/nnews/main/top", HomeRoutes::top);
        StandInServer.route("/mcenter/push/bind", HomeRoutes::bind);
        StandInServer.route("/mcenter/push/view", HomeRoutes::pushView);
    }

    static class TopSeed {
        Map<String, String> titles;
        List<Map<String, String>> list;
    }

    /** Up to typeN items of each type N, in seed order: {"errorCode":"0","list":[...]} */
    static Response live(Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int type = 1; type <= 6; type++) {
            int wanted = r.getInt("type" + type, 0);
            for (Map<String, Object> item : live) {
                if (wanted > 0 && ((Number) item.get("type")).intValue() == type) {
                    list.add(item);
                    wanted--;
                }
            }
        }
        Map<String, Object> reply = Store.ok(null);
        reply.put("list", list);
        return Response.json(reply);
    }

    /**
     * /nnews/main/top: the newest GRID_SIZE items of each block, {"data":{"hot":{"title","list"},
     * "feed":{...}}}; /nnews/main/top/view/{newsId}: the article page an item's href names.
     */
    static Response top(Request r) {
        if (!r.path.equals("/nnews/main/top")) {
            for (Map<String, String> n : topNews) {
                if (n.get("newsId").equals(r.lastSegment())) {
                    return Response.html("<html><head><meta charset=\"UTF-8\"><title>" + n.get("title")
                            + "</title></head><body><div id=\"contid\"><h3>" + n.get("title") + "</h3><p>"
                            + n.get("createtime") + "</p><p>" + n.get("content") + "</p></div></body></html>");
                }
            }
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String block : new String[] { "hot", "feed" }) {
            List<Map<String, String>> items = new ArrayList<Map<String, String>>();
            for (Map<String, String> n : topNews) {
                if (block.equals(n.get("block"))) {
                    Map<String, String> item = new LinkedHashMap<String, String>();
                    item.put("newsId", n.get("newsId"));
                    item.put("title", n.get("title"));
                    item.put("href", "http://server.example/nnews/main/top/view/" + n.get("newsId"));
                    item.put("img", "");
                    item.put("createtime", n.get("createtime"));
                    items.add(item);
                }
            }
            items.sort((a, b) -> b.get("createtime").compareTo(a.get("createtime")));
            Map<String, Object> section = new LinkedHashMap<String, Object>();
            section.put("title", topTitles.get(block));
            section.put("list", Store.page(items, 1, GRID_SIZE));
            data.put(block, section);
        }
        return Response.json(Store.ok(data));
    }

    /** Binds a device for push: "1" when bound, "0" without the Baidu ids. */
    static synchronized Response bind(Request r) {
        if (r.get("channel_id").isEmpty() || r.get("user_id").isEmpty()) {
            return Response.text(200, "0");
        }
        binds.put(r.get("channel_id"), new HashMap<String, String>(r.params));
        return Response.text(200, "1");
    }

    /** The page of a rich push message, by id. */
    static Response pushView(Request r) {
        for (Map<String, String> p : pushes) {
            if (p.get("id").equals(r.get("id"))) {
                return Response.html("<html><head><meta charset=\"UTF-8\"><title>" + p.get("title")
                        + "</title></head><body><h3>" + p.get("title") + "</h3>" + p.get("body") + "</body></html>");
            }
        }
        return null;
    }
}
