// Stand-in for the reward server that the SDK calls (/luckycat/open/v1/*, /reward/customer/*),
// which can't be had here: a small local server on 127.0.0.1. It checks each API request's
// signature, time stamp and nonce the way the SDK's interceptors make them, decrypts an encrypted
// body and answers in the same scheme, and computes every answer from the request and the state
// it keeps per device (ServerState). Routes live in the *Routes classes of this folder.
package rewardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class RewardServer {

    /** A route's answer to one request: the whole JSON envelope. */
    public interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** A route that answers raw bytes (a package zip, a page, the package server's JSON), unsigned; null is 404. */
    public interface FileRoute {
        byte[] handle(String path, Map<String, String> query, String body) throws Exception;
    }

    /** One API request as the routes see it: its query, its (decrypted) JSON body and its device. */
    public static class Call {
        public final String path;
        public final Map<String, String> query;
        public final JSONObject body;
        public final ServerState.Device device;

        Call(String path, Map<String, String> query, JSONObject body, ServerState.Device device) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.device = device;
        }

        /** A field of the body, else of the query. */
        public String param(String name) {
            if (body.has(name)) {
                return body.optString(name);
            }
            return query.get(name);
        }
    }

    static final long MAX_CLOCK_SKEW_MS = 10 * 60 * 1000L;

    public final ServerState state = new ServerState();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, FileRoute> fileRoutes = new HashMap<>();
    private final Set<String> usedNonces = ConcurrentHashMap.newKeySet();
    private volatile long clockOffset;
    /** The last request body of each path, as it came over the wire. */
    public final Map<String, String> lastBodies = new ConcurrentHashMap<>();
    private HttpServer server;
    public final ResourceRoutes resources;

    public RewardServer() {
        WalletRoutes.register(this);
        LuckycatRoutes.register(this);
        CustomerRoutes.register(this);
        TaskRoutes.register(this);
        resources = ResourceRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Route routeOf(String path) {
        return routes.get(path);
    }

    /** Answers every path under the prefix with the bytes the route gives. */
    public void fileRoute(String prefix, FileRoute route) {
        fileRoutes.put(prefix, route);
    }

    public synchronized RewardServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL the SDK's reward_host setting points at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The server's clock, which the SDK's time-sync interceptor follows. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void setClockOffset(long offsetMs) {
        clockOffset = offsetMs;
    }

    public static JSONObject luckycat(int errNo, String tips, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("err_no", errNo).put("err_tips", tips);
        return data == null ? json : json.put("data", data);
    }

    /** The code goes out as "RC" and four or more digits: "RC0000" is success. */
    public static JSONObject customer(int code, String message, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("code", String.format("RC%04d", code)).put("message", message);
        return data == null ? json : json.put("data", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = readAll(exchange.getRequestBody());
        String bodyText = new String(raw, StandardCharsets.UTF_8);
        lastBodies.put(path, bodyText);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        for (Map.Entry<String, FileRoute> file : fileRoutes.entrySet()) {
            if (path.startsWith(file.getKey())) {
                serveFile(exchange, file.getValue(), path, query, bodyText);
                return;
            }
        }
        exchange.getResponseHeaders().set("x-tt-luckycat-ts", String.valueOf(now()));
        exchange.getResponseHeaders().set("x-tt-logid", UUID.randomUUID().toString().replace("-", ""));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean encrypted = false;
        String answer;
        try {
            Route route = routes.get(path);
            String refusal = Signatures.check(exchange.getRequestHeaders(), query, bodyText, now(), usedNonces);
            JSONObject body = bodyText.trim().isEmpty() ? new JSONObject() : new JSONObject(bodyText);
            if (refusal == null && body.length() == 1 && body.has("luckycat_message")) {
                body = new JSONObject(PayloadCipher.decrypt(body.getString("luckycat_message")));
                encrypted = true;
            }
            JSONObject result;
            if (route == null) {
                result = luckycat(404, "no such path: " + path, null);
            } else if (refusal != null) {
                result = luckycat(403, refusal, null);
            } else {
                String did = query.get("bd_did");
                result = route.handle(new Call(path, query, body, state.device(did == null ? "" : did)));
            }
            answer = encrypted ? PayloadCipher.encrypt(result.toString()) : result.toString();
            send(exchange, route == null ? 404 : 200, answer);
        } catch (Exception e) {
            send(exchange, 500, "{\"err_no\":500,\"err_tips\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static void serveFile(HttpExchange exchange, FileRoute route, String path, Map<String, String> query, String body)
            throws IOException {
        byte[] bytes;
        try {
            bytes = route.handle(path, query, body);
        } catch (Exception e) {
            bytes = null;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        if (path.endsWith(".js")) {
            type = "application/javascript";
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The first value of each query parameter, decoded. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.putIfAbsent(name, value);
        }
        return query;
    }
}
