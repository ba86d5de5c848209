// Stand-in for the app's servers (server.example, quiz-service.example, legalservice.example and the
// other hosts the app names): one small local HTTP server. The app reaches it through the JVM's
// http.proxyHost/http.proxyPort setting, so every http:// request arrives here with its absolute
// URL. It keeps its data for the run (seeded from data/*.json) and computes each reply.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
    /** One call of the app: the reply for a request, or null when it does not know the request. */
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private static final List<String> PREFIXES = new ArrayList<String>();
    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();
    private static final Map<String, Route> METHODS = new HashMap<String, Route>();
    private static HttpServer server;

    static {
        route("/img", r -> file(r, "img/", "image/png"));
        route("/page", r -> file(r, "page/", "text/html; charset=UTF-8"));
        route("/video", r -> file(r, "video/", "video/mp4"));
        AccountRoutes.register();
        HomeRoutes.register();
        NewsRoutes.register();
        PictureRoutes.register();
        ExamRoutes.register();
        LegalRoutes.register();
        PersonalRoutes.register();
        ZixunRoutes.register();
    }

    /** A file of data/{folder}, named by the last path segment. */
    private static Response file(Request r, String folder, String type) {
        byte[] bytes = Store.file(folder + r.path.substring(r.path.lastIndexOf('/') + 1));
        return bytes == null ? null : new Response(200, type, bytes);
    }

    /** Answers requests whose path is {@code path} or starts with {@code path} followed by '/'. */
    public static void route(String path, Route route) {
        PREFIXES.add(path);
        ROUTES.put(path, route);
    }

    /** Answers {@code /Json?method=name} calls (query string or form field). */
    public static void method(String name, Route route) {
        METHODS.put(name, route);
    }

    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StandInServer::serve);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** Points the JVM's http proxy at the stand-in, as the app's requests go through it. */
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = Request.of(exchange);
            response = dispatch(request);
            System.out.println("[stand-in] " + request.method + " " + request.host + request.path + " "
                    + request.params + " -> " + (response == null ? 404 : response.status));
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, "error: " + e);
        }
        if (response == null) {
            response = Response.text(404, "not found");
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    static Response dispatch(Request request) throws Exception {
        String method = request.params.get("method");
        if (method != null && (request.path.equals("/Json") || request.path.equals("/Json/"))) {
            Route route = METHODS.get(method);
            return route == null ? null : route.handle(request);
        }
        String best = null;
        for (String prefix : PREFIXES) {
            boolean match = request.path.equals(prefix) || request.path.startsWith(prefix.endsWith("/") ? prefix : prefix + "/");
            if (match && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : ROUTES.get(best).handle(request);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Stand-in server on 127.0.0.1:" + port
                + " (start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    /** A request: host, path (double slashes folded), and the query and form fields together. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public byte[] body = new byte[0];
        public String contentType = "";

        static Request of(HttpExchange exchange) throws IOException {
            Request r = new Request();
            URI uri = exchange.getRequestURI();
            r.method = exchange.getRequestMethod();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            r.path = uri.getRawPath().replaceAll("/{2,}", "/");
            r.path = URLDecoder.decode(r.path, "UTF-8");
            parse(uri.getRawQuery(), r.params);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            r.body = buf.toByteArray();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            r.contentType = type == null ? "" : type;
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(r.body, "UTF-8"), r.params);
            }
            return r;
        }

        static void parse(String query, Map<String, String> into) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int defaultValue) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The last path segment, e.g. the id of {@code /main/servicepoint/view/id/7}. */
        public String lastSegment() {
            String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            return p.substring(p.lastIndexOf('/') + 1).replaceAll("\\.html$", "");
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=UTF-8", Store.utf8(text));
        }

        public static Response json(Object value) {
            return new Response(200, "application/json; charset=UTF-8", Store.utf8(Store.GSON.toJson(value)));
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=UTF-8", Store.utf8(html));
        }
    }
}
