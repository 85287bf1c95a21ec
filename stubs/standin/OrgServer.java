// Stand-in for the org service on 127.0.0.1 (org_host of the org component, /v0.6): one org tree with its users, served
// as the org SDK's HttpDao asks for it (nodes, children, users, counts, paths, updates, the service clock).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps an org tree (nodes with parent, type and order) and its users (each in one or more nodes) and answers from
 * them. Every request is recorded as "METHOD /path" (without the query) in requests().
 */
public class OrgServer {
    public static final int PORT = 18088;
    static final String BASE = "/v0.6";

    public static final class Node {
        final long id, instId, parentId;
        final String name, type;
        final int seq;
        final Map<String, Object> ext = new LinkedHashMap<>();

        Node(long id, long instId, long parentId, String name, String type, int seq) {
            this.id = id;
            this.instId = instId;
            this.parentId = parentId;
            this.name = name;
            this.type = type;
            this.seq = seq;
        }
    }

    public static final class User {
        final long uid;
        String nickName, signature;
        final String realName;
        final Map<Long, Integer> nodes = new LinkedHashMap<>(); // node id -> order in it
        final Map<String, Object> ext = new LinkedHashMap<>();

        User(long uid, String nickName, String realName) {
            this.uid = uid;
            this.nickName = nickName;
            this.realName = realName;
        }
    }

    private final Map<Long, Node> nodes = new LinkedHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, List<Long>> accounts = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public synchronized Node addNode(long id, long instId, long parentId, String name, String type, int seq) {
        Node n = new Node(id, instId, parentId, name, type, seq);
        nodes.put(id, n);
        return n;
    }

    public synchronized User addUser(long uid, String nickName, String realName, long... nodeIds) {
        User u = new User(uid, nickName, realName);
        for (int i = 0; i < nodeIds.length; i++) {
            u.nodes.put(nodeIds[i], 100000 + (int) uid);
        }
        users.put(uid, u);
        return u;
    }

    public synchronized void addAccount(long authId, long... uids) {
        List<Long> list = new ArrayList<>();
        for (long uid : uids) list.add(uid);
        accounts.put(authId, list);
    }

    /** The requests served so far, as "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** A small school: a root org with two departments (one with a group), a branch org, and one outside org. */
    public OrgServer withSampleData() {
        addNode(100, 1, 0, "实验学校", "ORG", 1).ext.put("address", "一号路");
        addNode(101, 1, 100, "教学部", "DEPT", 1);
        addNode(102, 1, 100, "行政部", "DEPT", 2);
        addNode(103, 1, 101, "语文组", "DEPT", 1);
        addNode(104, 1, 100, "分校", "ORG", 3);
        addNode(900, 2, 0, "外校", "ORG", 1);
        addUser(1001, "张老师", "张三", 101, 103).signature = "教书育人";
        users.get(1001L).ext.put("title", "教师");
        addUser(1002, "李老师", "李四", 101);
        addUser(1003, "王主任", "王五", 102);
        addUser(1004, "赵校长", "赵六", 104);
        addUser(2001, "钱老师", "钱七", 900);
        addAccount(1, 1001, 1004);
        return this;
    }

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, Http.error("ORG/INTERNAL", e.toString())));
        return server.getAddress().getPort();
    }

    public void stop() {
        HttpServer s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = Http.query(ex.getRequestURI().getRawQuery());
        String body = Http.read(ex.getRequestBody());
        JsonElement answer;
        synchronized (this) {
            requests.add(method + " " + path);
            if (!path.startsWith(BASE + "/")) {
                Http.reply(ex, 404, Http.error("ORG/NOT_FOUND", path));
                return;
            }
            answer = answer(method, path.substring(BASE.length() + 1).split("/"), q, body);
        }
        if (answer == null) {
            Http.reply(ex, 404, Http.error("ORG/NOT_FOUND", method + " " + path));
        } else {
            Http.reply(ex, 200, answer);
        }
    }

    /** Null: nothing there. */
    private JsonElement answer(String method, String[] p, Map<String, String> q, String body) {
        int offset = Integer.parseInt(q.containsKey("$offset") ? q.get("$offset") : "0");
        int limit = Integer.parseInt(q.containsKey("$limit") ? q.get("$limit") : "20");
        boolean children = Boolean.parseBoolean(q.get("children"));
        boolean ext = !"false".equals(q.get("ext"));
        if (p.length == 1 && p[0].equals("server_time") && method.equals("GET")) {
            JsonObject o = new JsonObject();
            o.addProperty("server_time", System.currentTimeMillis());
            return o;
        }
        if (p[0].equals("instances") && p.length == 5 && p[2].equals("nodes")) {
            // /instances/{inst}/nodes/{id}/children|users: the instance must be the node's.
            Node n = nodes.get(Long.parseLong(p[3]));
            if (n == null || n.instId != Long.parseLong(p[1])) return null;
            return p[4].equals("children") ? items(page(nodesUnder(n.id, children), offset, limit), true)
                    : items(page(usersIn(n.id, children), offset, limit), ext);
        }
        if (p[0].equals("users")) {
            if (p.length == 3 && p[1].equals("actions") && p[2].equals("query") && method.equals("POST")) {
                List<Object> found = new ArrayList<>();
                for (JsonElement e : new JsonParser().parse(body).getAsJsonArray()) {
                    User u = users.get(e.getAsLong());
                    if (u != null) found.add(u);
                }
                return items(found, true);
            }
            User u = users.get(Long.parseLong(p[1]));
            if (u == null) return null;
            if (p.length == 2 && method.equals("GET")) return json(u, true);
            if (p.length == 2 && method.equals("PUT")) {
                JsonObject o = new JsonParser().parse(body).getAsJsonObject();
                if (o.has("nick_name")) u.nickName = o.get("nick_name").getAsString();
                if (o.has("signature")) u.signature = o.get("signature").isJsonNull() ? null : o.get("signature").getAsString();
                if (o.has("ext_info")) {
                    for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("ext_info").entrySet()) {
                        u.ext.put(e.getKey(), new Gson().fromJson(e.getValue(), Object.class));
                    }
                }
                return json(u, true);
            }
            if (p.length == 3 && p[2].equals("auth_info")) {
                JsonObject o = new JsonObject();
                long first = u.nodes.keySet().iterator().next();
                o.addProperty("inst_id", nodes.get(first).instId);
                o.addProperty("user_id", u.uid);
                o.addProperty("root_node_id", pathTo(first).get(0).id);
                return o;
            }
            if (p.length == 3 && p[2].equals("node_paths")) return paths(Collections.singletonList(u));
            if (p.length == 4 && p[2].equals("intersections")) {
                User other = users.get(Long.parseLong(p[3]));
                return other == null ? null : intersections(u, other, q.get("type_code"));
            }
            return null;
        }
        if (p[0].equals("accounts") && p.length == 3) {
            List<Long> uids = accounts.get(Long.parseLong(p[1]));
            if (uids == null) return null;
            List<User> list = new ArrayList<>();
            for (Long uid : uids) list.add(users.get(uid));
            if (p[2].equals("users")) return items(page(list, offset, limit), true);
            if (p[2].equals("node_paths")) return paths(list);
            return null;
        }
        if (p[0].equals("nodes") && p.length >= 2) {
            Node n = nodes.get(Long.parseLong(p[1]));
            if (n == null) return null;
            String rest = String.join("/", java.util.Arrays.copyOfRange(p, 2, p.length));
            switch (rest) {
                case "": return json(n);
                case "ext_info": return new Gson().toJsonTree(n.ext);
                case "parents": {
                    JsonArray ids = new JsonArray();
                    List<Node> path = pathTo(n.id);
                    for (Node a : path.subList(0, path.size() - 1)) ids.add(a.id);
                    return wrap(ids);
                }
                case "children": return items(page(nodesUnder(n.id, false), offset, limit), true);
                case "children/actions/count": return number("count", nodesUnder(n.id, false).size());
                case "children/actions/amount": return number("amount", nodesUnder(n.id, true).size());
                case "children/actions/search": return items(page(named(nodesUnder(n.id, children), q.get("name")), offset, limit), true);
                case "children/users/amount": {
                    JsonArray a = new JsonArray();
                    for (Object o : page(nodesUnder(n.id, false), offset, limit)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("node_id", ((Node) o).id);
                        item.addProperty("amount", usersIn(((Node) o).id, true).size());
                        a.add(item);
                    }
                    return wrap(a);
                }
                case "users": return items(page(usersIn(n.id, false), offset, limit), true);
                case "users/actions/count": return number("count", usersIn(n.id, false).size());
                case "users/actions/amount": return number("amount", usersIn(n.id, true).size());
                case "users/actions/search": return items(page(named(usersIn(n.id, children), q.get("name")), offset, limit), true);
                default: return null;
            }
        }
        return null;
    }

    private List<Object> nodesUnder(long id, boolean deep) {
        List<Object> list = new ArrayList<>();
        List<Node> sorted = new ArrayList<>(nodes.values());
        Collections.sort(sorted, new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                return a.seq != b.seq ? Integer.compare(a.seq, b.seq) : Long.compare(a.id, b.id);
            }
        });
        for (Node c : sorted) {
            if (c.parentId == id && c.id != id) {
                list.add(c);
                if (deep) list.addAll(nodesUnder(c.id, true));
            }
        }
        return list;
    }

    private List<Object> usersIn(long id, boolean deep) {
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(id);
        if (deep) for (Object o : nodesUnder(id, true)) ids.add(((Node) o).id);
        List<Object> list = new ArrayList<>();
        for (User u : users.values()) {
            for (Long nid : u.nodes.keySet()) {
                if (ids.contains(nid)) {
                    list.add(u);
                    break;
                }
            }
        }
        return list;
    }

    private static List<Object> named(List<Object> list, String name) {
        List<Object> found = new ArrayList<>();
        for (Object o : list) {
            String n = o instanceof Node ? ((Node) o).name : ((User) o).nickName + " " + ((User) o).realName;
            if (name != null && n.contains(name)) found.add(o);
        }
        return found;
    }

    private List<Node> pathTo(long id) {
        List<Node> path = new ArrayList<>();
        for (Node n = nodes.get(id); n != null; n = n.parentId == n.id ? null : nodes.get(n.parentId)) {
            path.add(0, n);
        }
        return path;
    }

    private JsonObject paths(List<User> list) {
        JsonArray a = new JsonArray();
        for (User u : list) {
            for (Long nid : u.nodes.keySet()) a.add(path(pathTo(nid)));
        }
        return wrap(a);
    }

    /** The ancestors each node of one user shares with each node of the other (root first), of the type if one is given. */
    private JsonObject intersections(User a, User b, String typeCode) {
        JsonArray result = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Long na : a.nodes.keySet()) {
            for (Long nb : b.nodes.keySet()) {
                List<Node> pa = pathTo(na), pb = pathTo(nb), common = new ArrayList<>();
                for (int i = 0; i < Math.min(pa.size(), pb.size()) && pa.get(i) == pb.get(i); i++) {
                    if (typeCode == null || typeCode.equals(pa.get(i).type)) common.add(pa.get(i));
                }
                StringBuilder key = new StringBuilder();
                for (Node n : common) key.append(n.id).append(',');
                if (!common.isEmpty() && seen.add(key.toString())) result.add(path(common));
            }
        }
        return wrap(result);
    }

    private JsonObject path(List<Node> list) {
        JsonArray a = new JsonArray();
        for (Node n : list) a.add(json(n));
        JsonObject o = new JsonObject();
        o.add("path", a);
        return o;
    }

    private static List<?> page(List<?> list, int offset, int limit) {
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    private JsonObject items(List<?> list, boolean ext) {
        JsonArray a = new JsonArray();
        for (Object o : list) a.add(o instanceof Node ? json((Node) o) : json((User) o, ext));
        return wrap(a);
    }

    private static JsonObject wrap(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("items", a);
        return o;
    }

    private static JsonObject number(String name, long value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private JsonObject json(Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("node_id", n.id);
        o.addProperty("inst_id", n.instId);
        o.addProperty("parent_id", n.parentId);
        o.addProperty("obj_id", n.id * 10);
        o.addProperty("node_name", n.name);
        o.addProperty("type_code", n.type);
        o.addProperty("node_type", n.type);
        o.addProperty("seq", n.seq);
        o.add("ext_info", new Gson().toJsonTree(n.ext));
        return o;
    }

    private JsonObject json(User u, boolean ext) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.uid);
        o.addProperty("nick_name", u.nickName);
        o.addProperty("real_name", u.realName);
        o.addProperty("signature", u.signature);
        if (ext) o.add("ext_info", new Gson().toJsonTree(u.ext));
        JsonArray items = new JsonArray();
        for (Map.Entry<Long, Integer> e : u.nodes.entrySet()) {
            Node n = nodes.get(e.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("node_id", n.id);
            item.addProperty("node_name", n.name);
            item.addProperty("obj_id", n.id * 10);
            item.addProperty("user_seq", e.getValue());
            items.add(item);
        }
        o.add("node_items", items);
        return o;
    }

    /** Serves the sample org on the given port, for the start command. */
    public static void main(String[] args) throws Exception {
        new OrgServer().withSampleData().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        Thread.currentThread().join();
    }
}
