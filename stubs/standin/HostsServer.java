// Stand-in for the servers behind host names the app's code names (stubs/hosts maps them to this machine): the content
// service's realUrl at https://cs.example (the env config the app's assets hold), the search page at http://www.baidu.com, and
// the user agreement and privacy policy pages of https://app.example and https://www.company.example.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostsServer {
    /** The config files the content service holds. */
    static final File CONFIG = new File("src/main/assets/locale_config");

    /** Serves HTTPS on 443 (the certificate pcstandin.CloudGate makes, naming the hosts file's names), HTTP on another port. */
    public void start(int port) throws Exception {
        if (port == 443) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(pcstandin.CloudGate.tls()));
            https.createContext("/", ex -> {
                serve(ex);
                ex.close();
            });
            https.start();
        } else {
            Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, "text/plain", String.valueOf(e)));
        }
    }

    /** The app's legal statement (the agreement's text) and its resources (the privacy policy's texts). */
    static final File LEGAL = new File("src/main/assets/legal_statement"), RES = new File("src/main/res");

    /** GET /v0.1/realUrl?path=/app_mobile/config/NAME: that config file; GET /s?wd=WORDS&rn=N: a result page for the words;
     * GET /user-agreement, /private: the agreement and the privacy policy in the language Accept-Language asks first. */
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery(), host = ex.getRequestHeaders().getFirst("Host");
        if (path.equals("/v0.1/realUrl") && Http.query(query, "path") != null) {
            File f = new File(CONFIG, new File(Http.query(query, "path")).getName());
            System.out.println("[hosts-server] " + host + " config " + f.getName() + (f.isFile() ? ", " + f.length() + " bytes" : ": none"));
            if (f.isFile()) Http.reply(ex, 200, "application/json", Files.readAllBytes(f.toPath()));
            else Http.reply(ex, 404, "application/json", Http.error("CS/FILE_NOT_FOUND", f.getName()));
        } else if (path.equals("/s") && Http.query(query, "wd") != null) {
            String words = Http.query(query, "wd");
            System.out.println("[hosts-server] " + host + " search \"" + words + "\"");
            Http.reply(ex, 200, "text/html; charset=utf-8", "<html><body><p>Results for " + words.replace("<", "&lt;") + "</p></body></html>");
        } else if (path.equals("/user-agreement") || path.equals("/private")) {
            String lang = java.util.Objects.toString(ex.getRequestHeaders().getFirst("Accept-Language"), "").replaceAll("^([a-zA-Z]{2}).*|.*", "$1").toLowerCase();
            String html = path.equals("/private") ? privacy(host, lang) : agreement(lang);
            System.out.println("[hosts-server] " + host + " " + path + " (" + (lang.isEmpty() ? "en" : lang) + "), " + html.length() + " chars");
            Http.reply(ex, 200, "text/html; charset=utf-8", html);
        } else {
            System.out.println("[hosts-server] " + host + " " + path + ": not found");
            Http.reply(ex, 404, "text/plain", "not found");
        }
    }

    /** The legal statement in that language (English when there is none), a paragraph a line, its first line the title. */
    static String agreement(String lang) throws IOException {
        File f = new File(LEGAL, lang + "_legal_statement.txt");
        List<String> lines = Files.readAllLines((f.isFile() ? f : new File(LEGAL, "en_legal_statement.txt")).toPath());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(lines.get(0)) + "</title></head><body><h1>" + esc(lines.get(0)) + "</h1>");
        for (String line : lines.subList(1, lines.size())) if (!line.trim().isEmpty()) html.append("<p>").append(esc(line)).append("</p>");
        return html.append("</body></html>").toString();
    }

    /** The privacy policy of host: what the app says each permission is used for (its privacy_permission_* strings, in
     * the language's values folder where it has them) and how to turn it off. */
    static String privacy(String host, String lang) throws IOException {
        Map<String, String> s = new HashMap<>();
        File[] dirs = RES.listFiles((d, n) -> n.equals("values") || !lang.isEmpty() && n.startsWith("values-" + lang));
        java.util.Arrays.sort(dirs); // values first, the language's folder over it
        for (File dir : dirs) {
            for (File xml : dir.listFiles((d, n) -> n.endsWith(".xml"))) {
                Matcher m = Pattern.compile("<string name=\"(privacy_[^\"]+)\">(.*?)</string>").matcher(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
                while (m.find()) s.put(m.group(1), m.group(2).replace("\\'", "'").replace("\\\"", "\""));
            }
        }
        String title = s.get("privacy_detail_title2") + " (" + host + ")";
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>");
        for (String key : new java.util.TreeSet<>(s.keySet())) {
            String name = key.replaceAll("^privacy_permission_(.+)_title$", "$1");
            if (!name.equals(key) && s.containsKey("privacy_permission_" + name + "_answer")) {
                html.append("<h2>").append(esc(s.get(key))).append("</h2><p>").append(esc(s.get("privacy_permission_" + name + "_answer"))).append("</p>");
            }
        }
        html.append("<h2>").append(esc(s.get("privacy_permission_how_to_close"))).append("</h2><p>").append(esc(s.get("privacy_permission_how_to_close_answer"))).append("</p>");
        return html.append("</body></html>").toString();
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }
}
