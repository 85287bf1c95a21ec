// Stand-in for the servers behind host names the app's code names (stubs/hosts maps them to this machine): the content
// service's realUrl at https://cs.example (the env config the app's assets hold) and the search page at http://www.baidu.com.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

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

    /** GET /v0.1/realUrl?path=/app_mobile/config/NAME: that config file; GET /s?wd=WORDS&rn=N: a result page for the words. */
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
        } else {
            System.out.println("[hosts-server] " + host + " " + path + ": not found");
            Http.reply(ex, 404, "text/plain", "not found");
        }
    }
}
