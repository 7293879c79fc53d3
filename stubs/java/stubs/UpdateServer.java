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
    /** Last part of the update URL; the app adds ".apk" itself when it names the download. */
    private final String softName;
    private final byte[] apk;
    private final Map<Integer, Integer> hits = new TreeMap<>();
    private HttpServer server;

    public UpdateServer(int port, String versionCode, String softName, byte[] apk) {
        this.port = port;
        this.versionCode = versionCode;
        this.softName = softName;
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

    /** Hit counts by smsid, as the latest PUT for each smsid gave them. */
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
                        + server.getAddress().getPort() + UPDATE + softName);
                reply = o.toString();
            } else if (method.equals("GET") && path.equals(UPDATE + softName)) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            } else if (method.equals("PUT") && path.equals(HITS + "updatehits")) {
                putHits(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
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

    private synchronized void putHits(JsonElement json) {
        // A PUT carries the phone's running totals: each replaces what was held for its smsid.
        // Validate everything before storing, so a bad entry changes nothing.
        Map<Integer, Integer> put = new TreeMap<>();
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            put.put(o.get("smsid").getAsInt(), o.get("hit").getAsInt());
        }
        hits.putAll(put);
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
