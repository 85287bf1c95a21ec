// Stand-in for the courseware service (LCMS: catalogue, coursewares, resources), its personal cloud disk and the content server (CS: static files, uploads), all on one loopback port.
package com.nd.pptshell.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFFontManager;
import org.apache.poi.xslf.usermodel.XSLFRenderingHint;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;

/**
 * Keeps a small catalogue (section → grade → subject → edition paths, textbooks, chapters and
 * coursewares with page images and a file), the content server's files and a disk per user, and
 * answers the app's queries from them. Start with {@code new CoursewareServer(0).start()} and
 * point the app's LifeCycleURL and UCLogin_AvatarServer (CS) at {@link #url()}.
 */
public class CoursewareServer extends NanoHTTPD {
    public static final String DISK = "/v1.0/edu_public/101ppt/network_disk";
    public static final long CAPACITY = 10L * 1024 * 1024;

    /** category path → child nodes {nd_code, title} */
    private final Map<String, List<String[]>> categories = new LinkedHashMap<>();
    /** category path of an edition ("K12/$ON030100/$SB0200/$E001") → textbooks */
    private final Map<String, List<JSONObject>> textbooks = new LinkedHashMap<>();
    /** textbook id → flat chapter list */
    private final Map<String, List<JSONObject>> chapters = new HashMap<>();
    /** resource id → resource (online coursewares, copies and uploads) */
    private final Map<String, JSONObject> resources = new LinkedHashMap<>();
    /** resource id → chapter id it is associated with (catalogue coursewares only) */
    private final Map<String, String> chapterOf = new HashMap<>();
    /** content server path (under /v0.1/static) → bytes */
    private final Map<String, byte[]> files = new HashMap<>();
    /** upload session → user id (the PPT service's sessions: → path) */
    private final Map<String, String> sessions = new HashMap<>();
    /** resource id handed out by uploadurl → user id */
    private final Map<String, String> uploadOwners = new HashMap<>();
    /** MAC token id → user id, learnt when the user's disk is opened */
    private final Map<String, String> tokens = new HashMap<>();
    /** user id → disk entries */
    private final Map<String, List<JSONObject>> disks = new HashMap<>();
    private long nextDiskId = 1;

    public CoursewareServer(int port) {
        super("127.0.0.1", port);
        seed();
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    public synchronized List<JSONObject> disk(String uid) {
        List<JSONObject> d = disks.get(uid);
        return d == null ? new ArrayList<JSONObject>() : new ArrayList<>(d);
    }

    public synchronized long usedSpace(String uid) {
        long used = 0;
        for (JSONObject e : disk(uid)) {
            used += e.getLongValue("size");
        }
        return used;
    }

    // ---------------------------------------------------------------- catalogue

    private void node(String path, String code, String title) {
        List<String[]> list = categories.get(path);
        if (list == null) {
            categories.put(path, list = new ArrayList<>());
        }
        list.add(new String[]{code, title});
    }

    private void seed() {
        node("K12", "$ON030100", "一年级");
        node("K12", "$ON030200", "二年级");
        node("K12/$ON030100", "$SB0100", "语文");
        node("K12/$ON030100", "$SB0200", "数学");
        node("K12/$ON030100/$SB0200", "$E001", "人教版");
        node("K12/$ON030100/$SB0100", "$E002", "部编版");
        node("DYJY", "DYJY_GRADE", "党员教育");
        textbook("K12/$ON030100/$SB0200/$E001", "tm-math-1a", "数学一年级上册",
                new String[][]{{"ch-1", "第一单元 准备课", "tm-math-1a"}, {"ch-1-1", "1.1 数一数", "ch-1"},
                        {"ch-1-2", "1.2 比多少", "ch-1"}, {"ch-2", "第二单元 位置", "tm-math-1a"}});
        textbook("K12/$ON030100/$SB0100/$E002", "tm-chinese-1a", "语文一年级上册",
                new String[][]{{"ch-c1", "识字", "tm-chinese-1a"}});
        courseware("cw-count-1", "数一数 课件", "认识1到10", "ch-1-1", 3, true);
        courseware("cw-count-2", "数一数 练习", "数一数练习题", "ch-1-1", 2, false);
        courseware("cw-count-3", "趣味数数", "数数游戏", "ch-1-1", 4, false);
        courseware("cw-compare", "比多少", "比较多少", "ch-1-2", 2, false);
        courseware("cw-position", "上下前后", "认识位置", "ch-2", 3, true);
    }

    private void textbook(String category, String id, String title, String[][] chapterRows) {
        List<JSONObject> list = textbooks.get(category);
        if (list == null) {
            textbooks.put(category, list = new ArrayList<>());
        }
        JSONObject tm = new JSONObject(true);
        tm.put("identifier", id);
        tm.put("title", title);
        JSONObject preview = new JSONObject();
        String cover = "/edu/textbooks/" + id + "/fm.png";
        files.put(cover, png(title.length()));
        preview.put("fm", "${ref-path}" + cover);
        tm.put("preview", preview);
        list.add(tm);
        List<JSONObject> rows = new ArrayList<>();
        for (String[] r : chapterRows) {
            JSONObject c = new JSONObject(true);
            c.put("identifier", r[0]);
            c.put("title", r[1]);
            c.put("parent", r[2]);
            c.put("teaching_material", id);
            rows.add(c);
        }
        chapters.put(id, rows);
    }

    private void courseware(String id, String title, String description, String chapter, int pages, boolean hot) {
        String dir = "/edu/coursewares/" + id;
        JSONObject preview = new JSONObject(true);
        byte[] pptx = pptx(title, pages);
        List<byte[]> shots = slides(pptx);
        for (int i = 1; i <= pages; i++) {
            files.put(dir + "/Slide" + i + ".png", shots.get(i - 1));
            preview.put("Slide" + i, "${ref-path}" + dir + "/Slide" + i + ".png");
        }
        files.put(dir + "/" + id + ".pptx", pptx);
        JSONObject res = resource(id, title, dir + "/" + id + ".pptx", pptx,
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        res.put("description", description);
        res.put("preview", preview);
        JSONObject cats = new JSONObject();
        JSONArray tags = new JSONArray();
        JSONObject tag = new JSONObject();
        tag.put("taxoncode", hot ? "PS002" : "PS001");
        tags.add(tag);
        cats.put("101PPT PS", tags);
        res.put("categories", cats);
        resources.put(id, res);
        chapterOf.put(id, chapter);
    }

    private static JSONObject resource(String id, String title, String path, byte[] data, String mime) {
        JSONObject res = new JSONObject(true);
        res.put("identifier", id);
        res.put("title", title);
        JSONObject source = new JSONObject();
        source.put("location", "${ref-path}" + path);
        source.put("format", mime);
        source.put("size", data.length);
        source.put("md5", md5(data));
        JSONObject tech = new JSONObject();
        tech.put("source", source);
        tech.put("href", new JSONObject(source));
        res.put("tech_info", tech);
        return res;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Method method = session.getMethod();
        String query = session.getQueryParameterString();
        System.out.println("[courseware] " + method + " " + uri + (query == null || query.isEmpty() ? "" : "?" + query));
        try {
            Map<String, String> q = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                q.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            if (uri.startsWith("/v0.1/static/") && method == Method.GET) {
                byte[] data;
                synchronized (this) {
                    data = files.get(uri.substring("/v0.1/static".length()));
                }
                if (data == null) {
                    return error(Response.Status.NOT_FOUND, "CS/FILE_NOT_FOUND");
                }
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new ByteArrayInputStream(data), data.length);
            }
            if (uri.equals("/v0.1/dentries/actions/quick") && method == Method.POST) {
                return quickUpload(q.get("session"), JSON.parseObject(body(session)));
            }
            if (uri.equals("/v0.1/upload") && method == Method.POST) {
                return upload(session, q);
            }
            if (uri.equals("/cs/") && method == Method.POST) { // the PPT service's upload session for a path
                return pptSession(JSON.parseObject(body(session)).getString("path"));
            }
            if (uri.equals("/download") && q.get("dentryId") != null) { // a stored file by its dentry id
                return download(q.get("dentryId"));
            }
            if (uri.equals("/v0.6/categories/relations")) {
                return json(relations(q.get("patternPath")));
            }
            if (uri.equals("/v0.6/teachingmaterials/actions/query")) {
                return json(page(textbookList(q.get("category")), q.get("limit")));
            }
            if (uri.startsWith("/v0.6/teachingmaterials/") && uri.endsWith("/subitems")) {
                String tm = uri.split("/")[3];
                List<JSONObject> rows = chapters.get(tm);
                if (rows == null) {
                    return error(Response.Status.NOT_FOUND, "LC/TEACHINGMATERIAL_NOT_FOUND");
                }
                JSONObject r = new JSONObject(true);
                r.put("total", rows.size());
                r.put("items", rows);
                return json(r);
            }
            if (uri.equals("/v0.7/coursewares/actions/query")) {
                return json(page(search(q.get("relation"), q.get("words")), q.get("limit")));
            }
            if (uri.startsWith(DISK + "/")) {
                if (!signed(session)) {
                    return error(Response.Status.UNAUTHORIZED, "UC/AUTH_INVALID_TOKEN");
                }
                return disk(session, uri.substring(DISK.length()), q);
            }
            String[] p = uri.split("/");
            // /v0.6/{res_type}/{uuid}[/actions/copy] and /v0.6/{res_type}/none/uploadurl
            if (p.length >= 4 && p[1].equals("v0.6")) {
                if (p.length == 5 && p[3].equals("none") && p[4].equals("uploadurl")) {
                    return uploadUrl(q.get("uid"));
                }
                if (method == Method.GET && p.length == 4) {
                    JSONObject res = find(p[3]);
                    return res == null ? error(Response.Status.NOT_FOUND, "LC/RESOURCE_NOT_FOUND") : json(res);
                }
                if (!signed(session)) {
                    return error(Response.Status.UNAUTHORIZED, "UC/AUTH_INVALID_TOKEN");
                }
                if (method == Method.POST && p.length == 6 && p[5].equals("copy")) {
                    return copy(p[3], q.get("to"));
                }
                if (method == Method.PATCH && p.length == 4) {
                    return patch(p[3], JSON.parseObject(body(session)));
                }
                if (method == Method.POST && p.length == 4) {
                    return create(p[3], JSON.parseObject(body(session)));
                }
            }
            return error(Response.Status.NOT_FOUND, "NOT_FOUND");
        } catch (Exception e) {
            return error(Response.Status.INTERNAL_ERROR, String.valueOf(e));
        }
    }

    private static boolean signed(IHTTPSession session) {
        String auth = session.getHeaders().get("authorization");
        return auth != null && auth.startsWith("MAC id=");
    }

    private synchronized JSONArray relations(String patternPath) {
        JSONArray result = new JSONArray();
        List<String[]> children = categories.get(patternPath);
        if (children == null) {
            return result;
        }
        JSONObject level = new JSONObject(true);
        level.put("level", patternPath.split("/").length);
        JSONArray items = new JSONArray();
        int order = 0;
        for (String[] c : children) {
            JSONObject item = new JSONObject(true);
            item.put("identifier", UUID.nameUUIDFromBytes((patternPath + "/" + c[0]).getBytes(StandardCharsets.UTF_8)).toString());
            item.put("pattern_path", patternPath);
            item.put("order_num", order++);
            item.put("enable", "true");
            JSONObject target = new JSONObject(true);
            target.put("identifier", item.getString("identifier"));
            target.put("nd_code", c[0]);
            target.put("title", c[1]);
            target.put("short_name", c[1]);
            item.put("target", target);
            item.put("level_items", new JSONArray());
            items.add(item);
        }
        level.put("items", items);
        result.add(level);
        return result;
    }

    private synchronized List<JSONObject> textbookList(String category) {
        String key = category == null ? "" : category;
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        List<JSONObject> list = textbooks.get(key);
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    /** Catalogue coursewares of a chapter ("chapters/{id}$/ASSOCIATE"), filtered by words. */
    private synchronized List<JSONObject> search(String relation, String words) {
        String chapter = null;
        if (relation != null && relation.startsWith("chapters/")) {
            chapter = relation.substring("chapters/".length(), relation.indexOf('$') > 0 ? relation.indexOf('$') : relation.length());
        }
        String w = words == null ? "" : words.trim().toLowerCase();
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, String> e : chapterOf.entrySet()) {
            JSONObject res = resources.get(e.getKey());
            if (chapter != null && !chapter.equals(e.getValue())) {
                continue;
            }
            String text = (res.getString("title") + " " + res.getString("description")).toLowerCase();
            if (!w.isEmpty() && !text.contains(w)) {
                continue;
            }
            list.add(res);
        }
        list.sort((a, b) -> a.getString("identifier").compareTo(b.getString("identifier")));
        return list;
    }

    /** limit "(offset,count)" or "offset,count". */
    private static JSONObject page(List<JSONObject> all, String limit) {
        int offset = 0;
        int count = 20;
        if (limit != null && !limit.isEmpty()) {
            String[] parts = limit.replace("(", "").replace(")", "").split(",");
            offset = Integer.parseInt(parts[0].trim());
            count = Integer.parseInt(parts[1].trim());
        }
        JSONObject r = new JSONObject(true);
        r.put("limit", "(" + offset + "," + count + ")");
        r.put("total", all.size());
        r.put("items", all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size())));
        return r;
    }

    private synchronized JSONObject find(String id) {
        return resources.get(id);
    }

    private synchronized Response copy(String id, String to) {
        JSONObject src = resources.get(id);
        if (src == null) {
            return error(Response.Status.NOT_FOUND, "LC/RESOURCE_NOT_FOUND");
        }
        if (to == null || !to.startsWith("User/")) {
            return error(Response.Status.BAD_REQUEST, "LC/COPY_TARGET_MISSING");
        }
        JSONObject copy = JSON.parseObject(JSON.toJSONString(src, SerializerFeature.DisableCircularReferenceDetect));
        copy.put("identifier", UUID.randomUUID().toString());
        copy.put("owner", to.split("/")[1]);
        resources.put(copy.getString("identifier"), copy);
        return json(copy);
    }

    private synchronized Response patch(String id, JSONObject body) {
        JSONObject res = resources.get(id);
        if (res == null) {
            return error(Response.Status.NOT_FOUND, "LC/RESOURCE_NOT_FOUND");
        }
        if (body.containsKey("title")) {
            res.put("title", body.getString("title"));
        }
        return json(res);
    }

    /** A resource whose uploaded file is named in tech_info (created after an upload). */
    private synchronized Response create(String id, JSONObject body) {
        String owner = uploadOwners.get(id);
        if (owner == null) {
            return error(Response.Status.BAD_REQUEST, "LC/UPLOAD_URL_NOT_REQUESTED");
        }
        JSONObject source = body.getJSONObject("tech_info").getJSONObject("source");
        String path = source.getString("location").replace("${ref-path}", "");
        if (!files.containsKey(path)) {
            return error(Response.Status.BAD_REQUEST, "LC/FILE_NOT_UPLOADED");
        }
        body.put("identifier", id);
        body.put("owner", owner);
        resources.put(id, body);
        return json(body);
    }

    private synchronized Response uploadUrl(String uid) {
        if (uid == null || uid.isEmpty()) {
            return error(Response.Status.BAD_REQUEST, "LC/UID_MISSING");
        }
        String uuid = UUID.randomUUID().toString();
        String session = UUID.randomUUID().toString();
        sessions.put(session, uid);
        uploadOwners.put(uuid, uid);
        JSONObject r = new JSONObject(true);
        r.put("uuid", uuid);
        r.put("session_id", session);
        r.put("dist_path", "/users/" + uid + "/uploads/" + uuid);
        r.put("access_url", url() + "v0.1/upload");
        r.put("access_method", "POST");
        return json(r);
    }

    private synchronized Response pptSession(String path) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, path);
        JSONObject r = new JSONObject(true);
        r.put("session", session);
        r.put("path", path);
        return json(r);
    }

    private synchronized Response download(String dentryId) {
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (UUID.nameUUIDFromBytes(e.getKey().getBytes(StandardCharsets.UTF_8)).toString().equals(dentryId)) {
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new ByteArrayInputStream(e.getValue()), e.getValue().length);
            }
        }
        return error(Response.Status.NOT_FOUND, "CS/DENTRY_NOT_FOUND");
    }

    /** 200 when a file with that md5 is already stored (it is linked at the path), else 400. */
    private synchronized Response quickUpload(String session, JSONObject body) {
        if (session == null || !sessions.containsKey(session)) {
            return error(Response.Status.FORBIDDEN, "CS/SESSION_INVALID");
        }
        String md5 = body.getString("md5");
        for (byte[] data : new ArrayList<>(files.values())) {
            if (md5(data).equals(md5)) {
                String path = body.getString("path") + "/" + body.getString("name");
                files.put(path, data);
                return json(dentry(path, body.getString("name"), data));
            }
        }
        return error(Response.Status.BAD_REQUEST, "CS/FILE_NOT_EXIST");
    }

    private Response upload(IHTTPSession session, Map<String, String> q) throws Exception {
        Map<String, String> parts = new HashMap<>();
        session.parseBody(parts);
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        synchronized (this) {
            if (!sessions.containsKey(q.get("session"))) {
                return error(Response.Status.FORBIDDEN, "CS/SESSION_INVALID");
            }
            String tmp = parts.get("file");
            if (tmp == null) {
                return error(Response.Status.BAD_REQUEST, "CS/FILE_MISSING");
            }
            byte[] data = Files.readAllBytes(new File(tmp).toPath());
            String name = field("name", params, parts);
            String path = field("path", params, parts) + "/" + name;
            files.put(path, data);
            return json(dentry(path, name, data));
        }
    }

    /** A form field: a plain value, or a part sent with its own content type (kept as a file). */
    private static String field(String key, Map<String, String> params, Map<String, String> parts) throws IOException {
        if (params.get(key) != null) {
            return params.get(key);
        }
        String tmp = parts.get(key);
        return tmp == null ? null : new String(Files.readAllBytes(new File(tmp).toPath()), StandardCharsets.UTF_8);
    }

    private static JSONObject dentry(String path, String name, byte[] data) {
        JSONObject inode = new JSONObject(true);
        inode.put("md5", md5(data));
        inode.put("size", data.length);
        inode.put("mime", name.endsWith(".pptx") ? "application/vnd.openxmlformats-officedocument.presentationml.presentation" : "application/octet-stream");
        JSONObject d = new JSONObject(true);
        d.put("dentry_id", UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)).toString());
        d.put("path", path);
        d.put("name", name);
        d.put("inode", inode);
        return d;
    }

    private Response disk(IHTTPSession session, String path, Map<String, String> q) throws IOException {
        synchronized (this) {
            if (path.startsWith("/users/") && path.endsWith("/actions/init")) {
                String uid = path.split("/")[2];
                tokens.put(tokenId(session), uid);
                if (!disks.containsKey(uid)) {
                    disks.put(uid, new ArrayList<JSONObject>());
                }
                JSONObject r = new JSONObject(true);
                r.put("capacity", CAPACITY);
                r.put("used_space", usedSpace(uid));
                return json(r);
            }
            if (path.equals("/files/recommend_name")) {
                String uid = uidOfSession(session);
                JSONObject r = new JSONObject();
                r.put("recommend_name", freeName(uid, q.get("name")));
                return json(r);
            }
        }
        if (path.equals("/files") && session.getMethod() == Method.POST) {
            JSONObject body = JSON.parseObject(body(session));
            synchronized (this) {
                JSONObject res = resources.get(body.getString("res_id"));
                if (res == null || !res.containsKey("owner")) {
                    return error(Response.Status.BAD_REQUEST, "DISK/RESOURCE_NOT_OWNED");
                }
                String uid = res.getString("owner");
                if (!uid.equals(tokens.get(tokenId(session)))) {
                    return error(Response.Status.FORBIDDEN, "DISK/NOT_OWNER");
                }
                long size = res.getJSONObject("tech_info").getJSONObject("source").getLongValue("size");
                if (usedSpace(uid) + size > CAPACITY) {
                    return error(Response.Status.FORBIDDEN, "DISK/NO_SPACE");
                }
                String name = res.getString("title");
                if (!"false".equals(q.get("auto_rename"))) {
                    name = freeName(uid, name);
                }
                JSONObject entry = new JSONObject(true);
                entry.put("id", nextDiskId++);
                entry.put("name", name);
                entry.put("parent_id", body.getLongValue("parent_id"));
                entry.put("res_id", body.getString("res_id"));
                entry.put("res_type", body.getString("res_type"));
                entry.put("size", size);
                if (!disks.containsKey(uid)) {
                    disks.put(uid, new ArrayList<JSONObject>());
                }
                disks.get(uid).add(entry);
                return json(entry);
            }
        }
        if (path.equals("/files") && session.getMethod() == Method.GET) {
            synchronized (this) {
                JSONObject r = new JSONObject();
                r.put("items", disk(uidOfSession(session)));
                return json(r);
            }
        }
        return error(Response.Status.NOT_FOUND, "NOT_FOUND");
    }

    /** The user whose disk a signed request addresses: the one that opened it with this token. */
    private String uidOfSession(IHTTPSession session) {
        return tokens.get(tokenId(session));
    }

    /** The id of 'MAC id="...",nonce="...",mac="..."'. */
    private static String tokenId(IHTTPSession session) {
        String auth = session.getHeaders().get("authorization");
        int at = auth.indexOf("id=\"") + 4;
        return auth.substring(at, auth.indexOf('"', at));
    }

    private String freeName(String uid, String name) {
        List<String> taken = new ArrayList<>();
        for (JSONObject e : disk(uid)) {
            taken.add(e.getString("name"));
        }
        String candidate = name;
        for (int i = 1; taken.contains(candidate); i++) {
            candidate = name + "(" + i + ")";
        }
        return candidate;
    }

    // ---------------------------------------------------------------- helpers

    private static String body(IHTTPSession session) throws IOException {
        String len = session.getHeaders().get("content-length");
        int n = len == null ? 0 : Integer.parseInt(len);
        InputStream in = session.getInputStream();
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) {
                break;
            }
            off += r;
        }
        return new String(buf, 0, off, StandardCharsets.UTF_8);
    }

    private static Response json(Object o) {
        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8",
                JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static Response error(Response.Status status, String code) {
        JSONObject e = new JSONObject();
        e.put("code", code);
        e.put("message", code);
        return newFixedLengthResponse(status, "application/json;charset=utf-8", e.toJSONString());
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 4x4 one-colour PNG; the shade follows the seed so pages differ. */
    static byte[] png(int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 4; y++) {
                raw.write(0);
                for (int x = 0; x < 4; x++) {
                    raw.write(40 * seed % 256);
                    raw.write(120);
                    raw.write(200);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buf = new byte[256];
            int n = deflater.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
            byte[] idat = new byte[n];
            System.arraycopy(buf, 0, idat, 0, n);
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** A deck of that many title-only slides, each titled with the courseware's title and page number. */
    static byte[] pptx(String title, int pages) {
        try {
            XMLSlideShow deck = new XMLSlideShow();
            XSLFSlideLayout layout = deck.getSlideMasters()[0].getLayout(SlideLayout.TITLE_ONLY);
            for (int i = 1; i <= pages; i++) {
                deck.createSlide(layout).getPlaceholder(0).setText(title + " " + i);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            deck.write(bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The family the previews are drawn in: Robolectric's Noto Sans CJK SC (on the class path) has the Chinese and Latin
     * glyphs that the machine's fonts may lack. */
    private static final String PREVIEW_FONT = previewFont();

    private static String previewFont() {
        try (InputStream in = CoursewareServer.class.getResourceAsStream("/fonts/NotoSansCJK-Regular.ttc")) {
            for (java.awt.Font font : java.awt.Font.createFonts(in)) {
                if (font.getFamily().startsWith("Noto Sans CJK SC")) {
                    java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
                    return font.getFamily();
                }
            }
            throw new IllegalStateException("no Noto Sans CJK SC on the class path");
        } catch (IOException | java.awt.FontFormatException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each slide of a deck drawn into a PNG of the deck's page size (its preview pictures). */
    static List<byte[]> slides(byte[] pptx) {
        try {
            XMLSlideShow deck = new XMLSlideShow(org.apache.poi.openxml4j.opc.OPCPackage.open(new ByteArrayInputStream(pptx)));
            Dimension size = deck.getPageSize();
            List<byte[]> pngs = new ArrayList<>();
            for (XSLFSlide slide : deck.getSlides()) {
                BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setPaint(Color.WHITE);
                g.fillRect(0, 0, size.width, size.height);
                g.setRenderingHint(XSLFRenderingHint.FONT_HANDLER, (XSLFFontManager) (family, pitch) -> PREVIEW_FONT);
                slide.draw(g);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                pngs.add(out.toByteArray());
            }
            return pngs;
        } catch (IOException | org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        CoursewareServer server = new CoursewareServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.out.println("courseware server " + server.url());
        Thread.currentThread().join();
    }
}
