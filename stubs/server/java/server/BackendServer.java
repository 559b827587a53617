// Backend replacement: stands in for the app's own backend (the HTTP/JSON API under /customer/app/ and its image host).
// Routing, sessions and reply helpers; each area's calls live in the *Handlers classes, the data in State.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** A business error: answered with this HTTP status. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One area's answer to one call: a String (text), a JsonElement (JSON) or byte[] (PNG). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One incoming call: its handler, decoded path parameters, query, body and the session. */
    public class Call {
        public final List<String> params;
        public final String query;
        public final String body;
        final HttpExchange exchange;
        final Handler handler;
        final List<String> setCookies = new ArrayList<String>();

        Call(HttpExchange exchange, Handler handler, List<String> params, String body) {
            this.exchange = exchange;
            this.handler = handler;
            this.params = params;
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
        }

        public String param(int i) {
            if (i >= params.size()) {
                throw new HttpError(400, "missing path parameter " + i);
            }
            return params.get(i);
        }

        public double doubleParam(int i) {
            try {
                return Double.parseDouble(param(i));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "not a number: " + param(i));
            }
        }

        public long longParam(int i) {
            try {
                return Long.parseLong(param(i));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "not a number: " + param(i));
            }
        }

        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = new JsonParser().parse(body);
            if (!e.isJsonObject()) {
                throw new HttpError(400, "body is not a JSON object");
            }
            return e.getAsJsonObject();
        }

        String cookie(String name) {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers == null) {
                return null;
            }
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].trim().equals(name)) {
                        return kv[1].trim();
                    }
                }
            }
            return null;
        }

        /** The session the call's cookie names, expired or not; null when none. */
        private Session session() {
            String sid = cookie("SESSIONID");
            return sid == null ? null : sessions.get(sid);
        }

        /** The signed-in user, or null when the call carries no valid session. */
        public JsonObject userOrNull() {
            Session s = session();
            if (s == null || s.expiry < System.currentTimeMillis()) {
                return null;
            }
            return state.user(s.uid);
        }

        /** The signed-in user; 401 without a session, 410 when it expired. */
        public JsonObject user() {
            Session s = session();
            if (s == null) {
                throw new HttpError(401, "not signed in");
            }
            if (s.expiry < System.currentTimeMillis()) {
                throw new HttpError(410, "session expired");
            }
            JsonObject user = state.user(s.uid);
            if (user == null) {
                throw new HttpError(401, "no such user");
            }
            s.expiry = System.currentTimeMillis() + SESSION_MILLIS;
            return user;
        }

        /** Opens a session for the user and sets its cookies on the reply. */
        public void signIn(JsonObject user) {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder sid = new StringBuilder();
            for (byte x : b) {
                sid.append(String.format("%02x", x));
            }
            Session s = new Session();
            s.uid = user.get("id").getAsInt();
            s.expiry = System.currentTimeMillis() + SESSION_MILLIS;
            sessions.put(sid.toString(), s);
            setCookies.add("SESSIONID=" + sid + "; Path=/");
            setCookies.add("UID=" + s.uid + "; Path=/");
        }

        /** Ends the call's session. */
        public void signOut() {
            String sid = cookie("SESSIONID");
            if (sid != null) {
                sessions.remove(sid);
            }
        }
    }

    static class Session {
        int uid;
        long expiry;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String API = "/customer/app/";
    static final String IMAGES = "/customer/app/image/";
    static final String PAGES = "/customer/app/page/";
    /** A session runs out this long after its last call that needed the user. */
    static final long SESSION_MILLIS = 2 * 60 * 60 * 1000L;

    private static BackendServer instance;

    final SecureRandom random = new SecureRandom();
    final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    final Map<String, Handler> routes = new HashMap<String, Handler>();
    State state;
    static final String SERVING = "server.BackendServer.serving";
    private BiFunction<String, Object[], Object> remote;
    private HttpServer http;
    private HttpsServer https;

    /**
     * Idempotent. When this class is loaded again by another class loader of the same JVM (a second test sandbox), the
     * ports are already served: the new instance then hands its calls to the serving one.
     */
    public static synchronized BackendServer start() {
        if (instance == null) {
            BackendServer s = new BackendServer();
            Object serving = System.getProperties().get(SERVING);
            if (serving instanceof BiFunction) {
                @SuppressWarnings("unchecked")
                BiFunction<String, Object[], Object> remote = (BiFunction<String, Object[], Object>) serving;
                s.remote = remote;
            } else {
                s.open();
                BiFunction<String, Object[], Object> self = s::command;
                System.getProperties().put(SERVING, self);
            }
            instance = s;
        }
        return instance;
    }

    /** The calls a test makes on the server, by name (see start()). */
    private Object command(String name, Object[] args) {
        if ("reset".equals(name)) {
            reset();
        } else if ("lastCode".equals(name)) {
            return lastCode((String) args[0]);
        } else if ("expireSessions".equals(name)) {
            expireSessions();
        } else if ("payOrder".equals(name)) {
            payOrder((Long) args[0]);
        } else if ("consumeCare".equals(name)) {
            consumeCare((Long) args[0], (Integer) args[1]);
        }
        return null;
    }

    public static BackendServer get() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend replacement listening on http " + instance.http.getAddress().getPort()
                + " and https " + instance.https.getAddress().getPort());
        Thread.currentThread().join();
    }

    BackendServer() {
        state = new State();
        new CityHandlers(this);
        new AccountHandlers(this);
        new CarHandlers(this);
        new OrderHandlers(this);
        new CareHandlers(this);
        new WashHandlers(this);
        new CouponHandlers(this);
    }

    /** Reseeds all state and drops sessions and codes. */
    public synchronized void reset() {
        if (remote != null) {
            remote.apply("reset", new Object[] {});
            return;
        }
        sessions.clear();
        state = new State();
    }

    /** The last verification code generated for a mobile (what the SMS would have carried). */
    public String lastCode(String mobile) {
        if (remote != null) {
            return (String) remote.apply("lastCode", new Object[] {mobile});
        }
        return state.codes.get(mobile);
    }

    /** Lets every open session run out, so the next call needing a user gets 410. */
    public void expireSessions() {
        if (remote != null) {
            remote.apply("expireSessions", new Object[] {});
            return;
        }
        for (Session s : sessions.values()) {
            s.expiry = 0;
        }
    }

    /** Stands in for the payment provider's notice: the order is paid and its maintenance bought. */
    public synchronized void payOrder(long orderId) {
        if (remote != null) {
            remote.apply("payOrder", new Object[] {orderId});
            return;
        }
        OrderHandlers.markPaid(state, orderId);
    }

    /** Stands in for the 4S store's scan of a reserve code: the reserved maintenance is done. */
    public synchronized void consumeCare(long reserveCode, int odo) {
        if (remote != null) {
            remote.apply("consumeCare", new Object[] {reserveCode, odo});
            return;
        }
        CareHandlers.consume(state, reserveCode, odo);
    }

    State state() {
        return state;
    }

    void route(String staticPath, Handler handler) {
        routes.put(staticPath, handler);
    }

    private void open() {
        try {
            Properties p = new Properties();
            File f = new File("src/main/assets/properties");
            if (f.isFile()) {
                InputStream in = new FileInputStream(f);
                p.load(in);
                in.close();
            }
            int httpPort = Integer.parseInt(p.getProperty("server.http.port", "18080").trim());
            int httpsPort = Integer.parseInt(p.getProperty("server.https.port", "18443").trim());
            HttpHandler handler = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    serve(exchange);
                }
            };
            http = HttpServer.create(new InetSocketAddress(httpPort), 0);
            http.createContext("/", handler);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement failed to start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("keystore");
        if (path == null) {
            throw new IllegalStateException("system property 'keystore' (JKS, password changeit) is not set");
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(path);
        ks.load(in, password);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange exchange) {
        int status = 200;
        byte[] out;
        String type;
        List<String> cookies = new ArrayList<String>();
        try {
            String path = exchange.getRequestURI().getRawPath();
            String body = readBody(exchange.getRequestBody());
            if (path.startsWith(PAGES)) {
                // the web pages the home ads link to: a plain page naming itself
                String name = path.substring(PAGES.length());
                out = ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + name + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Object result;
                if (path.startsWith(IMAGES)) {
                    result = Images.placeholder(path);
                } else {
                    Call call = resolve(exchange, path, body);
                    synchronized (this) {
                        result = call.handler.handle(call);
                    }
                    cookies = call.setCookies;
                }
                if (result instanceof byte[]) {
                    out = (byte[]) result;
                    type = "image/png";
                } else if (result instanceof String) {
                    out = ((String) result).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=utf-8";
                } else {
                    out = GSON.toJson(result == null ? new JsonObject() : result).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                }
            }
        } catch (HttpError e) {
            status = e.status;
            out = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        try {
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
            exchange.getResponseHeaders().set("Content-Type", type);
            for (String c : cookies) {
                exchange.getResponseHeaders().add("Set-Cookie", c);
            }
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    /** Finds the handler with the longest static path that prefixes the request path; the rest are parameters. */
    private Call resolve(HttpExchange exchange, String rawPath, String body) throws Exception {
        if (!rawPath.startsWith(API)) {
            throw new HttpError(404, "not found");
        }
        String rest = rawPath.substring(API.length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            throw new HttpError(404, "not found");
        }
        String version = rest.substring(0, slash);
        List<String> segments = new ArrayList<String>();
        for (String s : rest.substring(slash + 1).split("/")) {
            if (!s.isEmpty()) {
                segments.add(URLDecoder.decode(utf8(s).replace("+", "%2B"), "UTF-8"));
            }
        }
        for (int n = segments.size(); n > 0; n--) {
            String key = String.join("/", segments.subList(0, n));
            if (key.equals("cartree") != version.equals("v2")) {
                continue;
            }
            Handler h = routes.get(key);
            if (h != null) {
                return new Call(exchange, h, new ArrayList<String>(segments.subList(n, segments.size())), body);
            }
        }
        throw new HttpError(404, "no such call: " + rawPath);
    }

    /** Raw UTF-8 bytes in a request line reach us one char per byte: put them back together. */
    static String utf8(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xff) {
                return s;
            }
        }
        return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
