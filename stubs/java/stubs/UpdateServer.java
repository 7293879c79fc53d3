// Stands in for the app's own server (update check, APK download, SMS hit counts) in tests.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class UpdateServer {

    private static final String UPDATE = "/batchsms/update/";
    private static final String HITS = "/batchsms/service/resms/";

    private final int port;
    private final String versionCode;
    private final String apkName;
    private final byte[] apk;
    private final Map<Integer, Integer> hits = new TreeMap<>();
    private HttpServer server;

    public UpdateServer(int port, String versionCode, String apkName, byte[] apk) {
        this.port = port;
        this.versionCode = versionCode;
        this.apkName = apkName;
        this.apk = apk;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Running hit totals by smsid, as summed from the PUT requests so far. */
    public synchronized Map<Integer, Integer> getHits() {
        return new TreeMap<>(hits);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String reply;
        try {
            if (method.equals("GET") && path.equals(UPDATE + "update.json")) {
                JsonObject o = new JsonObject();
                o.addProperty("vid", versionCode);
                o.addProperty("url", "http://127.0.0.1:"
                        + server.getAddress().getPort() + UPDATE + apkName);
                reply = o.toString();
            } else if (method.equals("GET") && path.equals(UPDATE + apkName)) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            } else if (method.equals("PUT") && path.equals(HITS + "updatehits")) {
                addHits(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
                reply = "{\"code\":\"0000\"}";
            } else if (method.equals("GET") && path.equals(HITS + "gethits")) {
                reply = hitsJson();
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void addHits(JsonElement json) {
        // Validate everything before adding, so a bad entry changes nothing.
        Map<Integer, Integer> sum = new TreeMap<>(hits);
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            sum.merge(o.get("smsid").getAsInt(), o.get("hit").getAsInt(), Integer::sum);
        }
        hits.clear();
        hits.putAll(sum);
    }

    private synchronized String hitsJson() {
        JsonArray body = new JsonArray();
        for (Map.Entry<Integer, Integer> e : hits.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("smsid", e.getKey());
            o.addProperty("hit", e.getValue());
            body.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", "0000");
        result.add("body", body);
        return result.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
