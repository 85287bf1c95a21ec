// Stand-in for the WebIM customer service on 127.0.0.1 (WebIMExtraServiceURL, WebIMServiceURL): the app's service
// account, each user's unread count (GET /webim-extra/customer_service|unread|messages/read?app_id=&uid=&customer_service_id=)
// and the service's chat page (GET /webim/{customer service id}). Keeps its conversations in memory.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebImServer {
    /** The service account that answers the app's users. */
    private static final long SERVICE_ID = 900001;
    /** Unread messages of the service to each user who has opened a conversation. */
    private final Map<String, Integer> unread = new HashMap<>();
    private HttpServer server;

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, Http.error("WEBIM/INTERNAL_SERVER_ERROR", String.valueOf(e))));
        return server.getAddress().getPort();
    }

    public void stop() {
        HttpServer s;
        synchronized (this) { // not held while stopping: a request in flight needs the lock to finish
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = Http.query(ex.getRequestURI().getRawQuery());
        System.out.println("[webim] " + ex.getRequestMethod() + " " + ex.getRequestURI());
        String uid = q.get("uid");
        String service = q.getOrDefault("customer_service_id", "");
        JsonObject o = new JsonObject();
        if (path.equals("/webim/" + SERVICE_ID)) {
            Http.reply(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Online service"
                    + "</title></head><body><h3>Online service " + SERVICE_ID + "</h3><p>" + unread.size()
                    + " conversation(s) open. Leave your question and we will answer here.</p></body></html>");
            return;
        }
        if (!path.matches("/webim-extra/(customer_service|unread|messages/read)") || uid == null || uid.isEmpty()) {
            Http.reply(ex, 404, Http.error("WEBIM/NOT_FOUND", path));
            return;
        }
        if (!service.isEmpty() && !service.equals(String.valueOf(SERVICE_ID))) {
            Http.reply(ex, 404, Http.error("WEBIM/SERVICE_NOT_FOUND", "no such customer service"));
            return;
        }
        unread.putIfAbsent(uid, 1); // the service greets a user on first contact
        if (path.equals("/webim-extra/customer_service")) {
            o.addProperty("user_id", SERVICE_ID);
        } else if (path.equals("/webim-extra/unread")) {
            o.addProperty("unread", unread.get(uid));
        } else {
            o.addProperty("result", unread.put(uid, 0)); // messages/read
        }
        Http.reply(ex, 200, o);
    }
}
