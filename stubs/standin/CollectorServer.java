// Stand-in for the data collection cloud services on 127.0.0.1: the statistics event collector
// (POST /v0.1/c/devices/{device}/events, MAC-signed with a token of the account server) and the CloudAtlas collector
// (GET /cloudatlas/config, POST /cloudatlas/collect).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps what it receives: statistics items (each with the device id) and CloudAtlas uploads, and prints them.
 */
public class CollectorServer {
    private static final Pattern EVENTS = Pattern.compile(".*/v0\\.1/c/devices/([^/]+)/events");
    private final AccountServer accounts;
    private final List<JsonObject> statisticsItems = new ArrayList<JsonObject>();
    private final List<JsonObject> atlasUploads = new ArrayList<JsonObject>();
    private HttpServer server;

    /** Statistics uploads are accepted when signed with a token the given account server issued. */
    public CollectorServer(AccountServer accounts) {
        this.accounts = accounts;
    }

    /** As the start command runs it: beside the account server it started before. */
    public CollectorServer() {
        this(AccountServer.started());
    }

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, "application/json; charset=utf-8", "{\"message\":\"" + e + "\"}"));
        return server.getAddress().getPort();
    }

    public void stop() {
        com.sun.net.httpserver.HttpServer s;
        synchronized (this) { // not held while stopping: a request in flight needs the lock to finish
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    public synchronized List<JsonObject> statisticsItems() {
        return new ArrayList<JsonObject>(statisticsItems);
    }

    public synchronized List<JsonObject> atlasUploads() {
        return new ArrayList<JsonObject>(atlasUploads);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = Http.read(ex.getRequestBody());
        Matcher m;
        if ("POST".equals(method) && (m = EVENTS.matcher(path)).matches()) {
            String uri = ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
            if (accounts.verifyMac(ex.getRequestHeaders().getFirst("Authorization"), method, uri,
                    ex.getRequestHeaders().getFirst("Host")) == null) {
                Http.reply(ex, 401, "application/json; charset=utf-8", "{\"code\":\"UC/AUTH_INVALID_TOKEN\",\"message\":\"invalid token\"}");
                return;
            }
            JsonElement parsed = new JsonParser().parse(body);
            JsonArray items = parsed.isJsonObject() && parsed.getAsJsonObject().has("items")
                    ? parsed.getAsJsonObject().getAsJsonArray("items") : new JsonArray();
            JsonArray failed = new JsonArray();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isJsonObject()) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    item.addProperty("$device", m.group(1));
                    statisticsItems.add(item);
                    System.out.println("[collector] statistics event " + item);
                } else {
                    failed.add(i);
                }
            }
            JsonObject result = new JsonObject();
            result.add("failed", failed);
            Http.reply(ex, 200, "application/json; charset=utf-8", result.toString());
        } else if ("GET".equals(method) && path.endsWith("/cloudatlas/config")) {
            Http.reply(ex, 200, "application/json; charset=utf-8", "{\"auto_track_enable\":true,\"session_continue_millis\":30000}");
        } else if ("POST".equals(method) && path.endsWith("/cloudatlas/collect")) {
            JsonElement parsed = new JsonParser().parse(body);
            if (!parsed.isJsonObject()) {
                Http.reply(ex, 400, "application/json; charset=utf-8", "{\"message\":\"a JSON object is expected\"}");
                return;
            }
            JsonObject upload = parsed.getAsJsonObject();
            upload.addProperty("$query", ex.getRequestURI().getRawQuery());
            atlasUploads.add(upload);
            System.out.println("[collector] cloudatlas upload " + upload);
            Http.reply(ex, 200, "application/json; charset=utf-8", "{}");
        } else {
            Http.reply(ex, 404, "application/json; charset=utf-8", "{\"message\":\"no such resource: " + method + " " + path + "\"}");
        }
    }
}
