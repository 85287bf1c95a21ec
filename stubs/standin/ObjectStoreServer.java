// Stand-in for the object storage service (component/object key-value data, e.g. the OCR quota per user) and the
// server time service on 127.0.0.1: GET|PUT /v0.1/c/components/{c}/objects/{o}/datas[?key=], GET
// /v0.1/visitor/servers/times. Keeps its data in memory.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObjectStoreServer {
    public static final int PORT = 18097;
    private static final Pattern DATAS = Pattern.compile("/v0\\.1/c/components/(\\d+)/objects/([^/]+)/datas");
    /** Stored rows by "component/object/key". */
    private final Map<String, JsonObject> rows = new HashMap<>();
    private long nextId = 1;
    private HttpServer server;

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, Http.error("OBJ/INTERNAL_SERVER_ERROR", String.valueOf(e))));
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

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Matcher m = DATAS.matcher(path);
        if ("GET".equals(method) && path.equals("/v0.1/visitor/servers/times")) {
            JsonObject o = new JsonObject();
            o.addProperty("server_time", System.currentTimeMillis());
            Http.reply(ex, 200, o);
        } else if (m.matches() && "GET".equals(method)) {
            JsonObject row;
            synchronized (this) {
                row = rows.get(m.group(1) + "/" + m.group(2) + "/" + Http.query(ex.getRequestURI().getRawQuery(), "key"));
            }
            Http.reply(ex, row == null ? 404 : 200, row == null ? Http.error("OBJ/DATA_NOT_FOUND", "no data for the key") : row);
        } else if (m.matches() && ("PUT".equals(method) || "POST".equals(method))) {
            JsonObject body = new JsonParser().parse(Http.read(ex.getRequestBody())).getAsJsonObject();
            if (!body.has("key") || !body.has("value")) {
                Http.reply(ex, 400, Http.error("OBJ/INVALID_ARGUMENT", "key and value are required"));
                return;
            }
            String id = m.group(1) + "/" + m.group(2) + "/" + body.get("key").getAsString();
            long now = System.currentTimeMillis();
            JsonObject row;
            synchronized (this) {
                row = rows.get(id);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", nextId++);
                    row.addProperty("component_id", Long.parseLong(m.group(1)));
                    row.addProperty("object_id", m.group(2));
                    row.addProperty("key", body.get("key").getAsString());
                    row.addProperty("create_time", now);
                    rows.put(id, row);
                }
                row.addProperty("value", body.get("value").getAsString());
                row.addProperty("update_time", now);
            }
            Http.reply(ex, 200, row);
        } else {
            Http.reply(ex, 404, Http.error("OBJ/NOT_FOUND", path));
        }
    }
}
