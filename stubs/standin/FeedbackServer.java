// Stand-in for the user feedback service on 127.0.0.1 (FEEDBACK_SERVER_URL): POST ppt/feedback/post_data.php
// (form field data = the feedback JSON), ppt/feedback/post_pic.php and ppt/op_log_android.php (multipart uploadfile).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps every feedback, picture and log it receives and prints them; pictures can be fetched back. */
public class FeedbackServer {
    private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    private final List<byte[]> pictures = new ArrayList<byte[]>();
    private final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
    private HttpServer server;
    private int port;

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 400, "application/json", "{\"code\":\"BAD_REQUEST\",\"message\":\"" + e.getMessage() + "\"}"));
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        com.sun.net.httpserver.HttpServer s;
        synchronized (this) { // not held while stopping: a request in flight needs the lock to finish
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<JsonObject>(feedbacks);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if ("GET".equals(method) && path.startsWith("/ppt/feedback/pics/")) {
            int i = Integer.parseInt(path.substring("/ppt/feedback/pics/".length()).replace(".jpg", ""));
            if (i < 0 || i >= pictures.size()) {
                Http.reply(ex, 404, "application/json", "{\"code\":\"NOT_FOUND\"}");
            } else {
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, pictures.get(i).length);
                ex.getResponseBody().write(pictures.get(i));
            }
            return;
        }
        if (!"POST".equals(method)) {
            Http.reply(ex, 405, "application/json", "{\"code\":\"METHOD_NOT_ALLOWED\"}");
            return;
        }
        byte[] body = Http.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (path.equals("/ppt/feedback/post_data.php")) {
            String data = Http.query(new String(body, "UTF-8")).get("data");
            if (data == null) throw new IllegalArgumentException("no data field");
            JsonObject feedback = new JsonParser().parse(data).getAsJsonObject();
            feedbacks.add(feedback);
            System.out.println("[feedback-server] feedback #" + feedbacks.size() + ": " + feedback);
            Http.reply(ex, 200, "application/json", "{\"code\":0,\"id\":" + feedbacks.size() + "}");
        } else if (path.equals("/ppt/feedback/post_pic.php") || path.equals("/ppt/op_log_android.php")) {
            Map<String, String> fields = new HashMap<String, String>();
            byte[] file = multipart(type, body, fields);
            if ((file == null || file.length == 0) && path.endsWith("post_pic.php")) {
                Http.reply(ex, 200, "application/json", "{\"code\":1}");
            } else if (file == null || file.length == 0) {
                Http.reply(ex, 200, "text/plain", "fail");
            } else if (path.endsWith("post_pic.php")) {
                pictures.add(file);
                System.out.println("[feedback-server] picture " + fields.get("file") + ", " + file.length + " bytes");
                Http.reply(ex, 200, "application/json", "{\"code\":0,\"pic\":\"http://127.0.0.1:" + port + "/ppt/feedback/pics/" + (pictures.size() - 1) + ".jpg\"}");
            } else {
                fields.put("size", String.valueOf(file.length));
                logs.add(fields);
                System.out.println("[feedback-server] log " + fields);
                Http.reply(ex, 200, "text/plain", "success");
            }
        } else {
            Http.reply(ex, 404, "application/json", "{\"code\":\"NOT_FOUND\"}");
        }
    }

    /** Reads the text fields into fields and returns the bytes of the "uploadfile" part (its name as "file"). */
    static byte[] multipart(String type, byte[] body, Map<String, String> fields) throws IOException {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new IllegalArgumentException("not multipart");
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "")).getBytes("UTF-8");
        byte[] file = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // after CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), start);
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                file = content;
                fields.put("file", fileName);
            } else if (name != null) {
                fields.put(name, new String(content, "UTF-8"));
            }
            pos = next;
        }
        return file;
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
