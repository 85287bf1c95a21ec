// Stand-in for the OCR cloud service (Baidu-style "general" recognition) on 127.0.0.1: POST
// /rest/2.0/ocr/v1/general with the form field image (base64) hands the image to Debian's tesseract-ocr and answers
// {"log_id", "words_result_num", "words_result":[{"words", "location":{left, top, width, height}}]}, one entry per
// line tesseract finds, leaving out the words it is unsure of (graphics such as a QR code's squares read as letters).
// Without tesseract it answers an error_code/error_msg body.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class OcrServer {
    public static final int PORT = 18093;
    private HttpServer server;
    private final AtomicLong nextLogId = new AtomicLong(1);

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/rest/2.0/ocr/v1/", this::serve, (ex, e) -> Http.reply(ex, 500, "application/json;charset=utf-8", "{\"error_code\":282000,\"error_msg\":\"" + e + "\"}"));
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            Http.reply(ex, 405, "application/json;charset=utf-8", "{\"error_code\":3,\"error_msg\":\"Unsupported openapi method\"}");
            return;
        }
        String image = form(Http.readAll(ex.getRequestBody())).get("image");
        if (image == null || image.isEmpty()) {
            Http.reply(ex, 200, "application/json;charset=utf-8", "{\"error_code\":216101,\"error_msg\":\"param image not exist\"}");
            return;
        }
        File file = File.createTempFile("ocr", ".img");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(Base64.getMimeDecoder().decode(image));
            } finally {
                out.close();
            }
            String tsv;
            try {
                tsv = tesseract(file);
            } catch (IOException e) {
                Http.reply(ex, 200, "application/json;charset=utf-8", "{\"error_code\":282000,\"error_msg\":\"tesseract-ocr is not available\"}");
                return;
            }
            JsonObject answer = toResult(tsv);
            answer.addProperty("log_id", nextLogId.getAndIncrement());
            System.out.println("[ocr] recognised " + answer.get("words_result_num") + " lines");
            Http.reply(ex, 200, "application/json;charset=utf-8", answer.toString());
        } finally {
            file.delete();
        }
    }

    /** tesseract's TSV output for the image. */
    static String tesseract(File image) throws IOException {
        Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout", "tsv").redirectErrorStream(false).start();
        String out = new String(Http.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IOException("tesseract failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    /** Below this confidence (0-100) tesseract's word is a guess at a graphic rather than text. */
    static final float MIN_CONFIDENCE = 85;

    /** Groups TSV words (level 5) that tesseract is sure of by block/paragraph/line into lines with their bounding boxes. */
    static JsonObject toResult(String tsv) {
        Map<String, int[]> boxes = new LinkedHashMap<>();
        Map<String, StringBuilder> texts = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t");
            if (c.length < 12 || !"5".equals(c[0]) || c[11].trim().isEmpty() || Float.parseFloat(c[10]) < MIN_CONFIDENCE) {
                continue;
            }
            String key = c[2] + "/" + c[3] + "/" + c[4];
            int left = Integer.parseInt(c[6]), top = Integer.parseInt(c[7]);
            int right = left + Integer.parseInt(c[8]), bottom = top + Integer.parseInt(c[9]);
            int[] box = boxes.get(key);
            if (box == null) {
                boxes.put(key, new int[]{left, top, right, bottom});
                texts.put(key, new StringBuilder(c[11].trim()));
            } else {
                box[0] = Math.min(box[0], left);
                box[1] = Math.min(box[1], top);
                box[2] = Math.max(box[2], right);
                box[3] = Math.max(box[3], bottom);
                texts.get(key).append(' ').append(c[11].trim());
            }
        }
        JsonArray lines = new JsonArray();
        for (Map.Entry<String, int[]> e : boxes.entrySet()) {
            int[] b = e.getValue();
            JsonObject location = new JsonObject();
            location.addProperty("left", b[0]);
            location.addProperty("top", b[1]);
            location.addProperty("width", b[2] - b[0]);
            location.addProperty("height", b[3] - b[1]);
            JsonObject line = new JsonObject();
            line.addProperty("words", texts.get(e.getKey()).toString());
            line.add("location", location);
            lines.add(line);
        }
        JsonObject result = new JsonObject();
        result.addProperty("words_result_num", lines.size());
        result.add("words_result", lines);
        return result;
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        int port = new OcrServer().start(PORT);
        System.out.println("OCR service on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
