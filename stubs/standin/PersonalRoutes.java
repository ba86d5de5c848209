// Part of the stand-in server (see StandInServer): the personal centre of personal.http.RestService
// (user info, nickname, avatar, passwords, points history (of the
// exchanges that ExamRoutes keeps), balance and recharge, reading, pay password).
// The pay route stands in for the payment gateway: it never takes money, so every order stays unpaid.
package standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.Store.User;

public class PersonalRoutes {
    /** Rows of a points-history page. */
    public static final int HISTORY_PAGE = 6;

    /** One recharge order. */
    public static class Order {
        public String orderid;
        public String money;
        public String status;
        public String dateline;
    }

    /** What data/personal_users.json adds to a seed account. */
    static class Seed {
        String avatar;
        String money;
        List<ExamRoutes.Exchange> exchanges;
    }

    /** Uploaded avatars by uid. */
    static final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
    public static List<Map<String, String>> reader;
    private static int serial;

    static void register() {
        Store.onReset(() -> {
            avatars.clear();
            reader = Store.seed("personal_reader", new TypeToken<List<Map<String, String>>>() {});
            Map<String, Seed> seeds = Store.seed("personal_users", new TypeToken<Map<String, Seed>>() {});
            for (Map.Entry<String, Seed> e : seeds.entrySet()) {
                User u = Store.user(e.getKey());
                u.avatar = e.getValue().avatar;
                u.money = e.getValue().money;
                // after the exam routes' reset: older than any exchange made in the run
                for (ExamRoutes.Exchange x : e.getValue().exchanges) {
                    x.uid = u.uid;
                    ExamRoutes.exchanges.add(x);
                }
            }
        });
        route("/ucenter/user/info", (r, u) -> {
            Map<String, String> info = AccountRoutes.info(u);
            info.put("mobile", u.mobile);
            info.put("avatar", u.avatar);
            info.put("credit", String.valueOf(u.credit));
            return Store.ok(info);
        });
        StandInServer.route("/ucenter/user/avatar", PersonalRoutes::avatar);
        StandInServer.route("/ucenter/avatar", r -> {
            byte[] image = avatars.get(Integer.valueOf(r.path.split("/")[3]));
            return image == null ? null : new Response(200, "image/jpeg", image);
        });
        route("/ucenter/user/nickname", (r, u) -> {
            String uname = r.get("uname").trim();
            if (uname.isEmpty()) {
                return Store.refuse("昵称不能为空");
            }
            if (uname.length() > 12) {
                return Store.refuse("昵称不能超过12个字");
            }
            u.uname = uname;
            return Store.ok(null);
        });
        route("/ucenter/user/password", (r, u) -> {
            if (!u.password.equals(r.get("oldpassword"))) {
                return Store.refuse("原密码错误");
            }
            if (r.get("password").length() < 6) {
                return Store.refuse("密码长度不符合要求");
            }
            u.password = r.get("password");
            return Store.ok(null);
        });
        route("/ucenter/user/bindmobile", (r, u) -> {
            String mobile = r.get("mobile").trim();
            if (!r.get("code").equals(AccountRoutes.codes.get(mobile))) {
                return Store.refuse("验证码错误");
            }
            AccountRoutes.codes.remove(mobile);
            u.mobile = mobile;
            return Store.ok(null);
        });
        route("/ucenter/account/deposit", (r, u) -> {
            Map<String, String> money = new HashMap<String, String>();
            money.put("user_money", u.money + "元");
            return Store.ok(money);
        });
        route("/ucenter/account/recharge", PersonalRoutes::recharge);
        route("/ucenter/account/pay", (r, u) -> {
            for (Order order : u.orders) {
                if (order.orderid.equals(r.get("orderid"))) {
                    return Store.ok(order);
                }
            }
            return Store.refuse("订单不存在");
        });
        route("/ucenter/account/rechargelog", (r, u) -> Store.ok(u.orders));
        route("/ucenter/credit/history", (r, u) -> {
            int page = r.getInt("page", 1);
            List<ExamRoutes.Exchange> mine = new ArrayList<ExamRoutes.Exchange>();
            for (ExamRoutes.Exchange x : ExamRoutes.exchanges) {
                if (x.uid == u.uid) {
                    mine.add(x);
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("end", Store.isend(mine, page, HISTORY_PAGE));
            data.put("result", Store.page(mine, page, HISTORY_PAGE));
            return Store.ok(data);
        });
        StandInServer.route("/ucenter/reader/list", r -> Response.json(Store.ok(reader)));
        route("/ucenter/paypassword/state", (r, u) -> {
            Map<String, Object> state = new HashMap<String, Object>();
            state.put("isopen", u.payPassword.isEmpty() ? 0 : 1);
            state.put("mobile", u.mobile);
            return Store.ok(state);
        });
        route("/ucenter/paypassword/set", (r, u) -> {
            if (!u.payPassword.isEmpty()) {
                return Store.refuse("支付密码已设置");
            }
            return setPayPassword(u, r.get("password"));
        });
        route("/ucenter/paypassword/change", (r, u) -> {
            if (!u.payPassword.equals(r.get("oldpassword"))) {
                return Store.refuse("原支付密码错误");
            }
            return setPayPassword(u, r.get("password"));
        });
        route("/ucenter/paypassword/find", (r, u) -> {
            if (!r.get("code").equals(AccountRoutes.codes.get(u.mobile))) {
                return Store.refuse("验证码错误");
            }
            AccountRoutes.codes.remove(u.mobile);
            return setPayPassword(u, r.get("password"));
        });
    }

    /** A route for the signed-in user named by the uid field. */
    interface UserRoute {
        Object handle(Request r, User u) throws Exception;
    }

    static void route(String path, UserRoute route) {
        StandInServer.route(path, r -> {
            User u = Store.user(r.get("uid"));
            return Response.json(u == null ? Store.fail("请先登录") : route.handle(r, u));
        });
    }

    static Object setPayPassword(User u, String password) {
        if (!password.matches("\\d{6}")) {
            return Store.refuse("支付密码为6位数字");
        }
        u.payPassword = password;
        return Store.ok(null);
    }

    static synchronized Object recharge(Request r, User u) {
        BigDecimal money;
        try {
            money = new BigDecimal(r.get("money").trim()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            money = BigDecimal.ZERO;
        }
        if (money.compareTo(new BigDecimal("0.01")) < 0) {
            return Store.refuse("充值金额必须大于0.01元");
        }
        Order order = new Order();
        order.orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++serial);
        order.money = money.toPlainString();
        order.status = "0";
        order.dateline = now();
        u.orders.add(0, order);
        return Store.ok(order);
    }

    /** The multipart upload: the uid field and the avatar file, kept and served at a new URL. */
    static Response avatar(Request r) {
        Map<String, String> parts = new HashMap<String, String>();
        Matcher b = Pattern.compile("boundary=(.+)").matcher(r.contentType);
        if (b.find()) {
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find() && name.start() < head) {
                    parts.put(name.group(1), part.substring(head + 4, part.length() - 2));
                }
            }
        }
        User u = Store.user(parts.getOrDefault("uid", ""));
        String image = parts.get("avatar");
        if (u == null) {
            return Response.json(Store.fail("请先登录"));
        }
        if (image == null || image.isEmpty()) {
            return Response.json(Store.refuse("请选择头像"));
        }
        avatars.put(u.uid, image.getBytes(StandardCharsets.ISO_8859_1));
        u.avatar = "http://server.example/ucenter/avatar/" + u.uid + "/" + (++serial) + ".jpg";
        return Response.json(Store.ok(null));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
