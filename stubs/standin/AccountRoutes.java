// Part of the stand-in server (see StandInServer): the account calls of personal.http.RestService
// (login, register, the SMS code). Codes that the real server would text are kept and printed.
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.Store.User;

/**
 * Serves the account calls from Store.users: mobileCode keeps a random six-digit code per account,
 * registerUser checks that the account is new, the passwords match and the code matches, then
 * removes the code and adds a user whose uid is the highest existing one plus one; login compares
 * the password as stored.
 */
public class AccountRoutes {
    /** The last code sent to each account. */
    public static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random RANDOM = new Random();

    static void register() {
        Store.onReset(codes::clear);
        StandInServer.route("/ucenter/user/mobilecode", AccountRoutes::mobileCode);
        StandInServer.route("/ucenter/user/register", AccountRoutes::registerUser);
        StandInServer.route("/ucenter/user/login", AccountRoutes::login);
        StandInServer.route("/ucenter/user/agreement",
                r -> new Response(200, "text/html; charset=UTF-8", Store.file("agreement.html")));
    }

    static Response mobileCode(Request r) {
        String account = r.get("mobile").trim();
        if (account.isEmpty()) {
            return Response.json(Store.refuse("请输入手机号码"));
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(account, code);
        System.out.println("[stand-in] SMS code for " + account + ": " + code);
        return Response.json(Store.ok(null));
    }

    static synchronized Response registerUser(Request r) {
        String account = r.get("account").trim();
        String password = r.get("password");
        if (findByAccount(account) != null) {
            return Response.json(Store.refuse("该账号已被注册"));
        }
        if (!password.equals(r.get("repassword"))) {
            return Response.json(Store.refuse("两次输入的密码不一致"));
        }
        if (!r.get("code").equals(codes.get(account))) {
            return Response.json(Store.refuse("验证码错误"));
        }
        codes.remove(account);
        User user = new User();
        user.uid = Store.users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        user.account = account;
        user.password = password;
        user.uname = account;
        if (account.matches("1\\d{10}")) {
            user.mobile = account;
        }
        Store.users.put(user.uid, user);
        return Response.json(Store.ok(info(user)));
    }

    static Response login(Request r) {
        User user = findByAccount(r.get("account").trim());
        if (user == null || !user.password.equals(r.get("password"))) {
            return Response.json(Store.refuse("用户名或密码错误"));
        }
        return Response.json(Store.ok(info(user)));
    }

    static User findByAccount(String account) {
        for (User u : Store.users.values()) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    static Map<String, String> info(User user) {
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("uid", String.valueOf(user.uid));
        info.put("uname", user.uname);
        return info;
    }
}
