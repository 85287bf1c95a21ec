// Stands in for the cloud server room (controller registration and gate lookup over HTTPS) and its TCP gate, which relays a registered phone to its PC.
// Started with the other servers (stubs/servers.txt: "pcstandin.CloudGate httpsPort gatePort"), it checks tokens with the account server of its process.
package pcstandin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nd.ppt.dbroadcast.entity.ControllerRegisterModule.ControllerRegister;
import com.nd.ppt.dbroadcast.entity.ControllerRegisterModule.ControllerRegisterResult;
import com.nd.ppt.dbroadcast.entity.PPTShellStatusModule.PPTShellStatus;
import com.nd.ppt.dbroadcast.entity.ProtocolModule.CommonProtocol;
import com.nd.pptshell.localeconfig.bean.EnvConfig;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.util.ConstantUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.AccountServer;
import standin.Http;

/**
 * PCs sign in under their internet id (the "pcid" of their QR code). A phone signed in with a UC token
 * (checked by the account stand-in) asks the server room for a controller id and for the gate's address, connects to
 * the gate in the protobuf2 framing and registers (0x10: nonce, MAC, access token); on result 1 (0x11) the gate hands
 * the rest of the stream to the PC the frame header names. Its HTTPS certificate is made here with the JDK's keytool
 * and trusted through javax.net.ssl.trustStore, as a phone would trust an installed CA. A PC signs in by keeping a
 * waiting link open to the gate (see uplink): a frame PC_ANNOUNCE naming its internet id; the gate wakes one (a byte 1)
 * for each phone it relays there.
 */
public class CloudGate {
    static final Pattern CONTROLLER = Pattern.compile("/v0\\.1/c/pptshells/([^/]+)/controller");
    static final Pattern CONNECTION = Pattern.compile("/v0\\.1/c/pptshells/([^/]+)/controllers/([^/]+)/connection");
    static final int REG = 0x10, REG_RESULT = 0x11, PC_ANNOUNCE = 0x12, PC_STATUS = 0x51;

    private final AccountServer given;
    /** The UC host the phone signs its gate registration for (ConstantUtils.getRegMacHost() when not given). */
    private final String ucHost;
    /** Waiting links of signed-in PCs, by internet id. */
    private final Map<String, BlockingQueue<Socket>> uplinks = new ConcurrentHashMap<>();
    private final Map<String, String> controllers = new ConcurrentHashMap<>();
    private HttpsServer https;
    private ServerSocket gate;
    private final java.util.List<ServerSocket> listeners = new java.util.ArrayList<>();

    public CloudGate(AccountServer accounts, String ucHost) {
        this.given = accounts;
        this.ucHost = ucHost;
    }

    /** Usage: CloudGate httpsPort gatePort [gatePort...], in the start command's process (its account server, its trust store). */
    public static void main(String[] args) throws Exception {
        int[] more = java.util.Arrays.stream(args, 2, args.length).mapToInt(Integer::parseInt).toArray();
        new CloudGate(null, ucHost(new File("src/main/assets/locale_config/env_config.json"))).start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), more);
    }

    /** The host of UC_RESTFUL_URL in the env config the app reads: its default channel's env (for "locale", the locale map's default). */
    static String ucHost(File config) throws IOException {
        EnvConfig c = new Gson().fromJson(new String(Files.readAllBytes(config.toPath()), "UTF-8"), EnvConfig.class);
        EnvConfigDetail channel = c.getChannels().get("default");
        EnvConfigDetail env = c.getEnvs().get("locale".equalsIgnoreCase(channel.env) ? c.getLocale().get("default") : channel.env);
        return ConstantUtils.getHostForUcAuthorization(env.replaceValue(channel).UC_RESTFUL_URL);
    }

    private AccountServer accounts() {
        return given != null ? given : AccountServer.started();
    }

    /** Whether a PC is signed in under that internet id: it keeps a waiting link open. */
    public boolean signedIn(String pcid) {
        BlockingQueue<Socket> waiting = uplinks.get(pcid);
        return waiting != null && !waiting.isEmpty();
    }

    /** A PC signs in to the gate at host:port under its internet id and serves the phones relayed to it. */
    public static void uplink(PcStandIn pc, String host, int port) {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = new Socket(host, port);
                    CommonProtocol hello = CommonProtocol.newBuilder()
                            .setCommHeader(CommonProtocol.CommonHeader.newBuilder().setCommandId(PC_ANNOUNCE).setSeqId(0).setVersion(1).setBizType(0))
                            .setPPTHeader(CommonProtocol.PPTCommonHeader.newBuilder().setPPTShellType(2).setPPTShellId(pc.internetId).setControllerType(3).setControllerId(""))
                            .build();
                    byte[] f = hello.toByteArray();
                    s.getOutputStream().write(ByteBuffer.allocate(4 + f.length).putInt(f.length).put(f).array());
                    PcStandIn.log("signed in at the cloud gate " + host + ":" + port + " as " + pc.internetId);
                    if (s.getInputStream().read() == 1) {
                        pc.serve(s.getInputStream(), s.getOutputStream(), s, "gate " + host + ":" + port);
                    } else {
                        s.close();
                    }
                } catch (IOException e) {
                    PcStandIn.log("cloud gate " + host + ":" + port + ": " + e.getMessage());
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "pc-standin-uplink");
        t.setDaemon(true);
        t.start();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int gatePort() {
        return gate.getLocalPort();
    }

    /** The gate listens on gatePort and on each of more (the port the diagnosis screen dials, ConstantUtils.GATE_PORT). */
    public void start(int httpsPort, int gatePort, int... more) throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        for (int port : java.util.stream.IntStream.concat(java.util.stream.IntStream.of(gatePort), java.util.Arrays.stream(more)).toArray()) {
            ServerSocket listener = new ServerSocket();
            listener.bind(new InetSocketAddress(lo, port));
            if (gate == null) gate = listener;
            listeners.add(listener);
            Thread t = new Thread(() -> acceptLoop(listener), "cloud-gate");
            t.setDaemon(true);
            t.start();
        }
        PcStandIn.log("cloud server room on https://127.0.0.1:" + httpsPort() + ", gate on 127.0.0.1:" + gatePort() + " " + java.util.Arrays.toString(more));
    }

    public void stop() {
        if (https != null) https.stop(0);
        try {
            for (ServerSocket listener : listeners) listener.close();
        } catch (IOException ignored) {
        }
    }

    private static SSLContext tls;

    /** A key pair for 127.0.0.1 and the names the hosts file maps (-Djdk.net.hosts.file) from keytool, made once; its
     * certificate becomes the JVM's trust store. */
    public static synchronized SSLContext tls() throws Exception {
        if (tls != null) return tls;
        String hosts = System.getProperty("jdk.net.hosts.file"), san = "san=ip:127.0.0.1,dns:localhost";
        if (hosts != null) {
            for (String line : Files.readAllLines(new File(hosts).toPath())) {
                String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < names.length; i++) san += names[i].equals("localhost") ? "" : ",dns:" + names[i];
            }
        }
        File dir = Files.createTempDirectory("cloudgate").toFile();
        File keys = new File(dir, "gate.p12"), cert = new File(dir, "gate.cer"), trust = new File(dir, "trust.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        run(keytool, "-genkeypair", "-alias", "gate", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", san, "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "changeit", "-keypass", "changeit");
        run(keytool, "-exportcert", "-alias", "gate", "-keystore", keys.getPath(), "-storepass", "changeit", "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "gate", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trust.getPath(), "-storepass", "changeit");
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        java.util.Scanner sc = new java.util.Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
        String out = sc.hasNext() ? sc.next() : "";
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + ": " + out);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String uri = path + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        JsonObject o = new JsonObject();
        Matcher m;
        if (accounts().verifyMac(ex.getRequestHeaders().getFirst("Authorization"), method, uri, ex.getRequestHeaders().getFirst("Host")) == null) {
            o.addProperty("code", "UC/AUTH_INVALID_TOKEN");
            Http.reply(ex, 401, "application/json", o);
        } else if ("POST".equals(method) && (m = CONTROLLER.matcher(path)).matches() && signedIn(m.group(1))) {
            String id = UUID.randomUUID().toString();
            controllers.put(id, m.group(1));
            o.addProperty("controller_id", id);
            Http.reply(ex, 201, "application/json", o);
        } else if ("GET".equals(method) && (m = CONNECTION.matcher(path)).matches() && m.group(1).equals(controllers.get(m.group(2)))) {
            o.addProperty("ip", "127.0.0.1");
            o.addProperty("domain", "127.0.0.1");
            o.addProperty("port", gatePort());
            Http.reply(ex, 200, "application/json", o);
        } else if ("GET".equals(method) && "/v0.1/c/versions".equals(path) && uri.contains("machine_key=")) {
            String pcid = uri.replaceAll(".*machine_key=([^&]*).*", "$1");
            if (signedIn(pcid)) {
                o.addProperty("same_protobuf_version", "3");
                o.addProperty("target_protobuf_version", "3");
            } else {
                o.addProperty("target_protobuf_version", "0");
            }
            Http.reply(ex, 200, "application/json", o);
        } else {
            o.addProperty("code", "PPT/NOT_FOUND");
            Http.reply(ex, 404, "application/json", o);
        }
    }

    /** Copies from one side to the other on a thread of its own, closing both when either ends. */
    public static void relay(InputStream from, OutputStream to, java.io.Closeable a, java.io.Closeable b) {
        relay(from, to, a, b, null);
    }

    /** As relay; with {@code last} given, it is written to the other side once the one side ends, and that side (a) stays open. */
    static void relay(InputStream from, OutputStream to, java.io.Closeable a, java.io.Closeable b, byte[] last) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = from.read(buf)) > 0; ) {
                    to.write(buf, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
            }
            try {
                if (last != null) to.write(last);
                else a.close();
            } catch (IOException ignored) {
            }
            try {
                b.close();
            } catch (IOException ignored) {
            }
        }, "relay");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                final Socket s = listener.accept();
                Thread t = new Thread(() -> register(s), "cloud-gate-phone");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A waiting link that the PC closes (it quit) leaves the queue; a PC sends nothing until the gate wakes it. */
    private void watch(Socket s, BlockingQueue<Socket> waiting) throws IOException {
        s.setSoTimeout(500);
        while (true) {
            synchronized (s) {
                if (!waiting.contains(s)) return;
                try {
                    if (s.getInputStream().read() < 0) {
                        waiting.remove(s);
                        s.close();
                        PcStandIn.log("gate: a waiting link of a PC closed");
                        return;
                    }
                } catch (java.net.SocketTimeoutException e) {
                    // still open
                }
            }
        }
    }

    /** Results: 1 registered, 5 no such PC, 8 the UC check failed, 9 unknown controller id. */
    private void register(Socket s) {
        try {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] f = new byte[in.readInt()];
            in.readFully(f);
            CommonProtocol p = CommonProtocol.parseFrom(f);
            if (p.getCommHeader().getCommandId() == PC_ANNOUNCE) {
                BlockingQueue<Socket> waiting = uplinks.computeIfAbsent(p.getPPTHeader().getPPTShellId(), k -> new LinkedBlockingQueue<>());
                waiting.add(s);
                watch(s, waiting);
                return;
            }
            if (p.getCommHeader().getCommandId() != REG) {
                s.close();
                return;
            }
            ControllerRegister reg = ControllerRegister.parseFrom(p.getCommonData());
            String pcid = p.getPPTHeader().getPPTShellId();
            Socket up = signedIn(pcid) ? uplinks.get(pcid).poll(5, TimeUnit.SECONDS) : null;
            if (up != null) {
                synchronized (up) { // its watch has ended: the PC's bytes are the phone's now
                    up.setSoTimeout(0);
                }
            }
            String auth = "MAC id=\"" + reg.getAccessToken() + "\",nonce=\"" + reg.getNonce() + "\",mac=\"" + reg.getMac() + "\"";
            int result = up == null ? 5
                    : accounts().verifyMac(auth, "POST", "/v0.93/tokens", ucHost != null ? ucHost : ConstantUtils.getRegMacHost()) == null ? 8
                    : !pcid.equals(controllers.get(p.getPPTHeader().getControllerId())) ? 9 : 1;
            PcStandIn.log("gate: phone registers for PC " + pcid + " -> " + result);
            CommonProtocol.Builder b = CommonProtocol.newBuilder()
                    .setCommHeader(CommonProtocol.CommonHeader.newBuilder().setCommandId(REG_RESULT).setSeqId(1).setVersion(1).setBizType(0))
                    .setPPTHeader(p.getPPTHeader())
                    .setCommonData(ControllerRegisterResult.newBuilder().setResultCode(result).build().toByteString());
            byte[] r = b.build().toByteArray();
            out.write(ByteBuffer.allocate(4).putInt(r.length).array());
            out.write(r);
            out.flush();
            if (result == 1) {
                up.getOutputStream().write(1);
                // when the PC's link ends, the phone hears that its PC is offline (PPTShellStatus 1)
                byte[] off = b.setCommHeader(b.getCommHeader().toBuilder().setCommandId(PC_STATUS).setSeqId(2))
                        .setCommonData(PPTShellStatus.newBuilder().setStatusCode(1).build().toByteString()).build().toByteArray();
                relay(up.getInputStream(), out, s, up, ByteBuffer.allocate(4 + off.length).putInt(off.length).put(off).array());
                relay(in, up.getOutputStream(), s, up);
            } else {
                s.close();
                if (up != null) up.close();
            }
        } catch (Exception e) {
            PcStandIn.log("gate: phone link closed: " + e);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
