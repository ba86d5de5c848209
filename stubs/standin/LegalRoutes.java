// Part of the stand-in server (see StandInServer): the legal service points (map, search, culture sights).
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

public class LegalRoutes {
    static final int PAGE_SIZE = 5;
    /** A point counts as near when it is at most this far from the asked position, in metres. */
    static final double NEAR_METRES = 20000;

    private static List<Map<String, String>> points;
    private static List<Map<String, String>> sights;

    static void register() {
        Store.onReset(() -> {
            points = Store.seed("legal_points", new TypeToken<List<Map<String, String>>>() {});
            sights = Store.seed("legal_culture", new TypeToken<List<Map<String, String>>>() {});
        });
        StandInServer.route("/main/servicepoint/list", LegalRoutes::near);
        StandInServer.route("/main/servicepoint/query", LegalRoutes::query);
        StandInServer.route("/main/servicepoint/view", LegalRoutes::view);
        StandInServer.route("/nnews/main/list", LegalRoutes::culture);
    }

    /** The points near lat/lng (Baidu coordinates), nearest first: {"data":[point...]} */
    static Response near(Request r) {
        double lat = Double.parseDouble(r.get("lat"));
        double lng = Double.parseDouble(r.get("lng"));
        List<Map<String, String>> near = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : points) {
            if (metres(p, lat, lng) <= NEAR_METRES) {
                near.add(p);
            }
        }
        near.sort(Comparator.comparingDouble(p -> metres(p, lat, lng)));
        return Response.json(Store.ok(near));
    }

    /** Page {@code page} of the points of {@code type} whose name or address holds {@code keywords}. */
    static Response query(Request r) {
        String keywords = r.get("keywords").trim();
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : points) {
            if (p.get("type").equals(r.get("type"))
                    && (p.get("name").contains(keywords) || p.get("address").contains(keywords))) {
                found.add(p);
            }
        }
        return Response.json(Store.ok(page(found, r.getInt("page", 1))));
    }

    /** One point by the id at the end of the path. */
    static Response view(Request r) {
        for (Map<String, String> p : points) {
            if (p.get("id").equals(r.lastSegment())) {
                return Response.json(Store.ok(p));
            }
        }
        return Response.json(Store.refuse("该服务点不存在"));
    }

    /** Page {@code page} of the culture sights of {@code channelId}. */
    static Response culture(Request r) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> s : sights) {
            if (s.get("channelId").equals(r.get("channelId"))) {
                found.add(s);
            }
        }
        return Response.json(Store.ok(page(found, r.getInt("page", 1))));
    }

    /** {"isend":"0"|"1","list":[...]} */
    private static Map<String, Object> page(List<Map<String, String>> items, int page) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isend", Store.isend(items, page, PAGE_SIZE));
        data.put("list", Store.page(items, page, PAGE_SIZE));
        return data;
    }

    /** Great-circle distance from a point to lat/lng, in metres. */
    private static double metres(Map<String, String> p, double lat, double lng) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(Double.parseDouble(p.get("lat_baidu")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(p.get("lng_baidu")) - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
