// Part of the stand-in server (see StandInServer): the data it keeps for the run, seeded from the
// plain files in data/, and the reply envelopes the app parses.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Runnable> RESETS = new ArrayList<Runnable>();

    /** The accounts, by uid. */
    public static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();

    public static class User {
        public int uid;
        public String account;
        public String password;
        public String uname;
        public String mobile = "";
        public String avatar = "";
        public int credit;
        /** Balance in yuan, two decimals. */
        public String money = "0.00";
        /** "" while no pay password is set. */
        public String payPassword = "";
        /** Points exchanges (the exchange route adds them, newest first), see PersonalRoutes. */
        public List<PersonalRoutes.Exchange> exchanges = new ArrayList<PersonalRoutes.Exchange>();
        /** Recharge orders, newest first. */
        public List<PersonalRoutes.Order> orders = new ArrayList<PersonalRoutes.Order>();
        /** The news favoured on the server, "newstype/newsid" (NewsRoutes). */
        public final Set<String> collected = new LinkedHashSet<String>();
        /** "1" for a user who answers questions (zixun), and the service point he works at. */
        public String reply = "0";
        public String organization = "";
    }

    static {
        onReset(() -> {
            users.clear();
            for (User u : seed("accounts", new TypeToken<List<User>>() {})) {
                users.put(u.uid, u);
            }
        });
    }

    /** Registers a part's state setup; it runs now and on each reset. */
    public static void onReset(Runnable setup) {
        RESETS.add(setup);
        setup.run();
    }

    /** Back to the seed data (tests call this between cases). */
    public static synchronized void reset() {
        for (Runnable setup : RESETS) {
            setup.run();
        }
    }

    /** Reads data/{name}.json into the given type. */
    public static <T> T seed(String name, TypeToken<T> type) {
        return GSON.fromJson(seedJson(name), type.getType());
    }

    public static JsonElement seedJson(String name) {
        try (InputStream in = Store.class.getResourceAsStream("data/" + name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file of data/ as bytes (images, videos), or null. */
    public static byte[] file(String name) {
        try (InputStream in = Store.class.getResourceAsStream("data/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    public static User user(String uid) {
        try {
            return users.get(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {"errorCode":"0","errorMsg":"","errorMessage":"","data":data} */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("errorCode", "0");
        reply.put("errorMsg", "");
        reply.put("errorMessage", "");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A handled call refused with a message the app shows: errorCode "0" and errorMsg set. */
    public static Map<String, Object> refuse(String message) {
        Map<String, Object> reply = ok(null);
        reply.put("errorMsg", message);
        reply.put("errorMessage", message);
        return reply;
    }

    /** A failed call: errorCode "1" with the message. */
    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = refuse(message);
        reply.put("errorCode", "1");
        return reply;
    }

    /** Items of page {@code page} (from 1), {@code size} a page. */
    public static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<T>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    /** "1" when page {@code page} is the last one, else "0". */
    public static String isend(List<?> items, int page, int size) {
        return page * size >= items.size() ? "1" : "0";
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
