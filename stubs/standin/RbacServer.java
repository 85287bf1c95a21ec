// Stand-in for the RBAC service on 127.0.0.1 (RBAC_URL of the rbaccmp component): the resources each user's role grants,
// GET /v0.1/users/{uid}/resources?version=N, MAC-signed by that user (checked with the account stand-in).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives each user a role when the user first asks: the tenant's first user is its admin, later ones are members.
 * A role grants resources of the courseware component; the answer lists them under the app's tenant.
 */
public class RbacServer {
    private static final Pattern RESOURCES = Pattern.compile("/v0\\.1/users/(\\d+)/resources");
    private static final String TENANT = "ppt";
    private static final String COMPONENT = "com.nd.sdp.component.courseware";
    private static final Map<String, String[]> ROLES = new LinkedHashMap<>();

    static {
        ROLES.put("admin", new String[]{"courseware_view", "courseware_download", "courseware_upload", "courseware_delete"});
        ROLES.put("member", new String[]{"courseware_view", "courseware_download"});
    }

    private final Map<Long, String> roles = new LinkedHashMap<>();
    private HttpServer server;

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, Http.error("RBAC/INTERNAL_SERVER_ERROR", String.valueOf(e))));
        return server.getAddress().getPort();
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().getRawPath() + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        Matcher m = RESOURCES.matcher(ex.getRequestURI().getPath());
        AccountServer accounts = AccountServer.started();
        String token = accounts == null ? null : accounts.verifyMac(ex.getRequestHeaders().getFirst("Authorization"),
                ex.getRequestMethod(), uri, ex.getRequestHeaders().getFirst("Host"));
        if (!"GET".equals(ex.getRequestMethod()) || !m.matches()) {
            Http.reply(ex, 404, Http.error("RBAC/NOT_FOUND", uri));
        } else if (token == null) {
            Http.reply(ex, 401, Http.error("RBAC/AUTH_INVALID_TOKEN", "not signed"));
        } else if (accounts.userOf(token) != Long.parseLong(m.group(1))) {
            Http.reply(ex, 403, Http.error("RBAC/AUTH_DENIED", "another user's resources"));
        } else {
            long uid = Long.parseLong(m.group(1));
            if (!roles.containsKey(uid)) {
                roles.put(uid, roles.isEmpty() ? "admin" : "member");
            }
            JsonArray resources = new JsonArray();
            for (String code : ROLES.get(roles.get(uid))) {
                JsonObject r = new JsonObject();
                r.addProperty("code", code);
                r.addProperty("component_name", COMPONENT);
                resources.add(r);
            }
            JsonObject item = new JsonObject();
            item.addProperty("service_tenant_id", TENANT);
            item.add("resources", resources);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject o = new JsonObject();
            o.add("items", items);
            System.out.println("[rbac] user " + uid + " (" + roles.get(uid) + "): " + String.join(", ", ROLES.get(roles.get(uid))));
            Http.reply(ex, 200, o);
        }
    }
}
