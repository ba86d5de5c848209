// Part of the stand-in server (see StandInServer): the start and home page calls (the carousel of
// HttpRequest.getLive, the home news grids, the push bind).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

public class HomeRoutes {
    private static List<Map<String, Object>> live;

    static void register() {
        Store.onReset(() -> live = Store.seed("live", new TypeToken<List<Map<String, Object>>>() {}));
        StandInServer.route("/main/live/list", HomeRoutes::live);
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
}
