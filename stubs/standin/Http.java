// Shared by the stand-in servers in stubs/: request bodies, query strings, JSON errors and replies over com.sun.net.httpserver.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Http {
    private Http() {
    }

    /** What a server answers when its handler fails. */
    public interface Failure {
        void reply(HttpExchange ex, RuntimeException e) throws IOException;
    }

    /** A started server on the loopback address: the handler serves the context, a failure gets its reply, each exchange is closed. */
    public static HttpServer start(int port, String context, HttpHandler handler, Failure failure) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(context, ex -> {
            try {
                handler.handle(ex);
            } catch (RuntimeException e) {
                failure.reply(ex, e);
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    /** All the bytes of the stream (a request body or a process's output). */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The stream as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    /** The name=value pairs of a query string (or form body), URL-decoded; a repeated name keeps its last value. */
    public static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** The URL-decoded value of the first pair whose (raw) name is name, or null. */
    public static String query(String raw, String name) throws IOException {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(name)) {
                    return URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    /** {"code": code, "message": message} */
    public static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** Sends status with the body; a null body sends no body at all (length -1, e.g. for HEAD). */
    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Sends text as UTF-8. */
    public static void reply(HttpExchange ex, int status, String contentType, String body) throws IOException {
        reply(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends JSON with the given Content-Type. */
    public static void reply(HttpExchange ex, int status, String contentType, JsonElement body) throws IOException {
        reply(ex, status, contentType, body.toString());
    }

    /** Sends JSON as "application/json; charset=utf-8". */
    public static void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        reply(ex, status, "application/json; charset=utf-8", body);
    }
}
