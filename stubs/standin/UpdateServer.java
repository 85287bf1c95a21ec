// Stand-in for the gray-release update service on 127.0.0.1 (GRAY_UPDATE_SERVER_URL): GET/PUT
// /v0.1/visitor/grayscale_tasks[/{id}] and the release files under /v0.1/realUrl?path=/ppt_app_mobile/android/.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps its own release list. A visitor asking with its version id gets a gray task for the newest release above it
 * that its channel may have (none: an empty task); an unknown channel id is refused with
 * PPT/LEVEL_TWO_CHANNEL_INFO_NOT_FOUND. Completing a task counts it.
 */
public class UpdateServer {
    static final String FILE_PATH = "/ppt_app_mobile/android/";

    public static class Release {
        public final int taskId, versionCode;
        public final String versionName, log, updateMode, fileName;
        public final Set<String> channelIds;
        public final byte[] apk;
        public final long date = System.currentTimeMillis();
        public int served, completed;

        Release(int taskId, int versionCode, String versionName, String log, String updateMode, Set<String> channelIds) {
            this.taskId = taskId;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.log = log;
            this.updateMode = updateMode;
            this.channelIds = channelIds;
            this.fileName = "releases/ppt-" + versionName + ".apk";
            this.apk = buildApk(versionName, versionCode);
        }
    }

    private final List<Release> releases = new ArrayList<Release>();
    private final Set<String> channelIds = new HashSet<String>();
    private HttpServer server;

    /** Publishes a release ("Focus" update mode downloads silently) for the given channel ids, or all when none. */
    public synchronized Release addRelease(int versionCode, String versionName, String log, String updateMode, String... channels) {
        Release r = new Release(1000 + releases.size() + 1, versionCode, versionName, log, updateMode,
                new HashSet<String>(Arrays.asList(channels)));
        releases.add(r);
        channelIds.addAll(r.channelIds);
        return r;
    }

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, "application/json", ("{\"code\":\"PPT/INTERNAL\",\"message\":\"" + e + "\"}").getBytes("UTF-8")));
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

    private synchronized void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = Http.query(ex.getRequestURI().getRawQuery());
        System.out.println("[update-server] " + method + " " + ex.getRequestURI());
        if (path.endsWith("/v0.1/realUrl") && ("GET".equals(method) || "HEAD".equals(method))) {
            String file = query.get("path");
            Release r = file == null || !file.startsWith(FILE_PATH) ? null : byFile(file.substring(FILE_PATH.length()));
            if (r == null) {
                Http.reply(ex, 404, "application/json", "{\"code\":\"CS/FILE_NOT_FOUND\"}".getBytes("UTF-8"));
            } else {
                Http.reply(ex, 200, "application/vnd.android.package-archive", "HEAD".equals(method) ? null : r.apk);
            }
            return;
        }
        if (!path.startsWith("/v0.1/visitor/grayscale_tasks")) {
            Http.reply(ex, 404, "application/json", Http.error("PPT/NOT_FOUND", method + " " + path));
        } else if (ex.getRequestHeaders().getFirst("sdp-app-id") == null || ex.getRequestHeaders().getFirst("sdp-app-id").isEmpty()) {
            Http.reply(ex, 403, "application/json", Http.error("PPT/INVALID_APP_ID", "sdp-app-id missing"));
        } else if ("GET".equals(method) && path.equals("/v0.1/visitor/grayscale_tasks")) {
            String channel = query.get("level_two_channel_id");
            if (!channelIds.isEmpty() && !channelIds.contains(channel)) {
                Http.reply(ex, 404, "application/json", Http.error("PPT/LEVEL_TWO_CHANNEL_INFO_NOT_FOUND", "unknown channel " + channel));
                return;
            }
            int have;
            try {
                have = Integer.parseInt(query.get("version_id"));
            } catch (NumberFormatException e) {
                have = -1;
            }
            Release best = null;
            for (Release r : releases) {
                if (r.versionCode > have && (r.channelIds.isEmpty() || r.channelIds.contains(channel))
                        && (best == null || r.versionCode > best.versionCode)) {
                    best = r;
                }
            }
            JsonObject o = new JsonObject();
            if (best != null) {
                best.served++;
                JsonObject extra = new JsonObject();
                extra.addProperty("versionCode", best.versionCode);
                extra.addProperty("versionName", best.versionName);
                extra.addProperty("downloadUrl", best.fileName);
                extra.addProperty("isForceUrl", true);
                extra.addProperty("updateLog", best.log);
                extra.addProperty("updateEnLog", best.log);
                extra.addProperty("updateHkLog", best.log);
                extra.addProperty("updateMode", best.updateMode);
                o.addProperty("id", best.versionCode); // the version id, which the app reports back after installing
                o.addProperty("version", best.versionName);
                o.addProperty("version_code", best.versionCode);
                o.addProperty("description", best.log);
                o.addProperty("grayscale_task_id", best.taskId);
                o.addProperty("extra", extra.toString());
                o.addProperty("version_discription", best.log);
                o.addProperty("version_release_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(best.date)));
            }
            Http.reply(ex, 200, "application/json", o.toString().getBytes("UTF-8"));
        } else if ("PUT".equals(method)) {
            Release r = null;
            for (Release each : releases) {
                if (path.equals("/v0.1/visitor/grayscale_tasks/" + each.taskId)) r = each;
            }
            if (r == null) {
                Http.reply(ex, 404, "application/json", Http.error("PPT/GRAYSCALE_TASK_NOT_FOUND", path));
                return;
            }
            r.completed++;
            JsonObject o = new JsonObject();
            o.addProperty("id", r.taskId);
            o.addProperty("name", r.versionName);
            o.addProperty("description", r.log);
            o.addProperty("version_id", r.versionCode);
            o.addProperty("completed_count", r.completed);
            o.addProperty("update_time", System.currentTimeMillis());
            Http.reply(ex, 200, "application/json", o.toString().getBytes("UTF-8"));
        } else {
            Http.reply(ex, 405, "application/json", Http.error("PPT/METHOD_NOT_ALLOWED", method + " " + path));
        }
    }

    private Release byFile(String name) {
        for (Release r : releases) {
            if (r.fileName.equals(name)) return r;
        }
        return null;
    }

    /** A small zip standing in for the package, naming the release it carries. */
    static byte[] buildApk(String versionName, int versionCode) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("versionName=" + versionName + "\nversionCode=" + versionCode + "\n").getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves on the given port with one release above the app's version code 1, for the start command. */
    public static void main(String[] args) throws Exception {
        UpdateServer s = new UpdateServer();
        s.addRelease(2, "1.1", "Faster page turning and small fixes.", "");
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 18083);
        Thread.currentThread().join();
    }
}
