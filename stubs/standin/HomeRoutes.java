// Part of the stand-in server (see StandInServer): the start and home page calls (the carousel of
// HttpRequest.getLive, the home news grids, the push bind and the rich push pages).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

public class HomeRoutes {
    /** Items shown in each home grid. */
    static final int GRID_SIZE = 4;

    private static List<Map<String, Object>> live;
    private static List<Map<String, String>> pushes;
    /** The push bindings, by Baidu channel_id: the fields the app posted. */
    public static final Map<String, Map<String, String>> binds = new LinkedHashMap<String, Map<String, String>>();

    static void register() {
        Store.onReset(() -> {
            live = Store.seed("live", new TypeToken<List<Map<String, Object>>>() {});
            pushes = Store.seed("home_push", new TypeToken<List<Map<String, String>>>() {});
            binds.clear();
        });
        StandInServer.route("/main/live/list", HomeRoutes::live);
        StandInServer.route("/nnews/main/top", HomeRoutes::top);
        StandInServer.route("/mcenter/push/bind", HomeRoutes::bind);
        StandInServer.route("/mcenter/push/view", HomeRoutes::pushView);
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
     * The home grids: hot and feed are the newest GRID_SIZE news of the first two news channels (the
     * tabs 0 and 1 of the news list that the head bars open), as the news calls of this server give them.
     */
    static Response top(Request r) throws Exception {
        JsonArray channels = call(r, "/nnews/main/channel", new HashMap<String, String>()).getAsJsonArray("list");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        String[] blocks = { "hot", "feed" };
        for (int i = 0; i < blocks.length; i++) {
            JsonObject channel = channels.get(i).getAsJsonObject();
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "list");
            params.put("page", "1");
            params.put("channelId", channel.get("channelId").getAsString());
            JsonArray news = call(r, "/nnews/main", params).getAsJsonObject("data").getAsJsonArray("list");
            List<JsonElement> list = new ArrayList<JsonElement>();
            for (JsonElement item : news) {
                list.add(item);
            }
            Map<String, Object> section = new LinkedHashMap<String, Object>();
            section.put("title", channel.get("title").getAsString());
            section.put("list", Store.page(list, 1, GRID_SIZE));
            data.put(blocks[i], section);
        }
        return Response.json(Store.ok(data));
    }

    /** The JSON reply of another call of this server, asked from the same host. */
    private static JsonObject call(Request from, String path, Map<String, String> params) throws Exception {
        Request request = new Request();
        request.method = "GET";
        request.host = from.host;
        request.path = path;
        request.params.putAll(params);
        return JsonParser.parseString(new String(StandInServer.dispatch(request).body, "UTF-8")).getAsJsonObject();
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
