package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (HttpBaseUrl.BASEUR_URL), which can't be had here: an HTTP server on
 * 127.0.0.1 that answers the paths the app calls with the {state, msg, data} JSON its beans parse. Its
 * records come from stub-backend.json beside it; writes change them in memory, so later reads show them.
 * Parameters are taken from the query string, a form body or a JSON body, whatever the method.
 * Purchases stay unpaid. start() points the app at it through the system property app.base.url, which
 * OkhttpRequestManager reads where it joins the host to the path.
 */
public class StubServer {

    /** A path's answer: the data of a state-0 envelope, or a Refusal for any other state. */
    interface Route {
        JsonElement answer(Request request) throws Refusal;
    }

    static class Refusal extends Exception {
        final int state;

        Refusal(int state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    /** One call: its parameters and the records it reads and writes. */
    static class Request {
        static final int PAGE_SIZE = 10;
        final Map<String, String> params;
        final JsonObject db;

        Request(Map<String, String> params, JsonObject db) {
            this.params = params;
            this.db = db;
        }

        String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** The user whose api_token came with the call, or null. */
        JsonObject user() {
            String token = params.get("api_token");
            return token == null || token.isEmpty() ? null : find("users", "api_token", token);
        }

        JsonObject loggedIn() throws Refusal {
            JsonObject user = user();
            if (user == null) {
                throw new Refusal(2, "请先登录");
            }
            return user;
        }

        JsonArray list(String name) {
            return db.getAsJsonArray(name);
        }

        JsonObject find(String list, String key, String value) {
            for (JsonElement e : list(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && value.equals(o.get(key).getAsString())) {
                    return o;
                }
            }
            return null;
        }

        /** The page named by the "page" parameter (10 a page, from 1) of the records, as {data: [...]}. */
        JsonObject page(JsonArray all) {
            int page = Math.max(1, Integer.parseInt(param("page", "1")));
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                slice.add(all.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("data", slice);
            return out;
        }

        /** The records of a list whose field has the given value. */
        JsonArray where(String list, String key, String value) {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && value.equals(o.get(key).getAsString())) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    private final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswerAt;
    /** While true, every call is dropped unanswered, as when the network fails. */
    public volatile boolean down;

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/stub-backend.json");
        db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Routes.register(routes);
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        System.setProperty("app.base.url", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The records, as changed so far. */
    public JsonObject db() {
        return db;
    }

    /** True when no call is being answered and none was answered in the last quietMillis. */
    public boolean quiet(long quietMillis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswerAt >= quietMillis;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            if (down) {
                exchange.close();
            } else {
                answer(exchange);
            }
        } finally {
            lastAnswerAt = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        } else {
            decodeForm(body, params);
        }
        Route route = routes.get(path);
        int status = 200;
        JsonObject envelope = new JsonObject();
        if (route == null) {
            status = 404;
            envelope.addProperty("state", 404);
            envelope.addProperty("msg", "no such path: " + path);
        } else {
            try {
                JsonElement data;
                synchronized (db) {
                    data = route.answer(new Request(params, db));
                }
                envelope.addProperty("state", 0);
                envelope.addProperty("msg", "成功");
                envelope.add("data", data);
            } catch (Refusal refusal) {
                envelope.addProperty("state", refusal.state);
                envelope.addProperty("msg", refusal.getMessage());
            }
        }
        byte[] out = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
