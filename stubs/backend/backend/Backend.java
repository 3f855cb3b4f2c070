// Working replacement for the app's backend (not part of this code), serving NetApi's endpoints on loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    private static Backend shared;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private boolean stopped;
    private int port;
    private String token;
    private double pricePerKm;
    private JsonObject version;
    private final Map<Integer, JsonObject> orders = new HashMap<>();
    private final Map<Integer, JsonArray> trails = new HashMap<>();

    private Backend(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        b.port = b.server.getAddress().getPort();
        return b;
    }

    // One server per JVM; points NetApi (system property "driver.api") at it. Once stopped, it starts
    // again on the same port.
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("driver.api", shared.url());
        } else if (shared.stopped) {
            shared = start(shared.port);
        }
        return shared;
    }

    public void stop() {
        server.stop(0);
        stopped = true;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public synchronized JsonObject order(int id) {
        return orders.get(id);
    }

    public synchronized JsonArray trail(int id) {
        JsonArray t = trails.get(id);
        return t == null ? new JsonArray() : t;
    }

    public synchronized void setVersionCode(int versionCode) {
        version.addProperty("versionCode", versionCode);
    }

    // Reloads the seed data and forgets the kept trails.
    public synchronized void reset() {
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/backend/orders.json"),
                StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            token = seed.get("token").getAsString();
            pricePerKm = seed.get("pricePerKm").getAsDouble();
            version = seed.getAsJsonObject("version");
            orders.clear();
            trails.clear();
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                orders.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        JsonObject answer;
        synchronized (this) {
            try {
                if ("GET".equals(method) && path.equals("/api/app/version")) {
                    answer = result(0, "ok", version);
                } else if (!isOrderPath(method, path)) {
                    status = 404;
                    answer = result(404, "not found", null);
                } else if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    answer = result(401, "登录已失效", null);
                } else {
                    answer = route(path, body);
                }
            } catch (RuntimeException e) {
                answer = result(-1, "参数错误: " + e.getMessage(), null);
            }
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean isOrderPath(String method, String path) {
        if ("GET".equals(method)) {
            return path.startsWith("/api/order/detail/");
        }
        return "POST".equals(method) && (path.equals("/api/order/cancel") || path.equals("/api/order/status")
                || path.equals("/api/order/stop") || path.equals("/api/order/trail"));
    }

    private JsonObject route(String path, String body) {
        if (path.startsWith("/api/order/detail/")) {
            JsonObject o = orders.get(toId(path.substring("/api/order/detail/".length())));
            return o == null ? noOrder() : result(0, "ok", o);
        }
        if (path.equals("/api/order/trail")) {
            return trail(JsonParser.parseString(body).getAsJsonObject());
        }
        Map<String, String> form = form(body);
        if (path.equals("/api/order/stop")) {
            JsonObject via = findVia(form.get("stopId"));
            if (via == null) {
                return result(-1, "途经点不存在", null);
            }
            via.addProperty("reachTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return result(0, "ok", null);
        }
        JsonObject o = orders.get(toId(form.get("orderId")));
        if (o == null) {
            return noOrder();
        }
        if (path.equals("/api/order/cancel")) {
            o.addProperty("accessStatus", 3);
        } else {
            o.addProperty("tripStatus", Integer.parseInt(form.get("status")));
        }
        return result(0, "ok", null);
    }

    // Keeps the uploaded points and prices the whole kept trail.
    private JsonObject trail(JsonObject req) {
        int id = req.get("orderId").getAsInt();
        JsonObject o = orders.get(id);
        if (o == null) {
            return noOrder();
        }
        JsonArray kept = trails.computeIfAbsent(id, k -> new JsonArray());
        kept.addAll(JsonParser.parseString(req.get("pos").getAsString()).getAsJsonArray());
        double km = 0;
        for (int i = 1; i < kept.size(); i++) {
            km += haversineKm(kept.get(i - 1).getAsJsonObject(), kept.get(i).getAsJsonObject());
        }
        JsonObject data = new JsonObject();
        data.addProperty("tripStatus", o.get("tripStatus").getAsInt());
        data.addProperty("driverPrice", Math.round(km * pricePerKm * 100) / 100.0);
        return result(0, "ok", data);
    }

    private static double haversineKm(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }

    private JsonObject findVia(String stopId) {
        for (JsonObject o : orders.values()) {
            for (JsonElement v : o.getAsJsonArray("viaList")) {
                if (v.getAsJsonObject().get("id").getAsString().equals(stopId)) {
                    return v.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int toId(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private JsonObject noOrder() {
        return result(-1, "订单不存在", null);
    }

    private static JsonObject result(int retcode, String retmsg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("retcode", retcode);
        r.addProperty("retmsg", retmsg);
        r.add("data", data);
        return r;
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + b.url() + ", token " + b.token);
    }
}
