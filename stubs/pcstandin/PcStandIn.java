// Stands in for the PC presentation program the phone pairs with: HTTP version probe, byte protocol and protobuf2 framing on loopback.
package pcstandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nd.ppt.dbroadcast.entity.ControllerTransferModule.ControllerTransfer;
import com.nd.ppt.dbroadcast.entity.ControllerTransferModule.ControllerTransferAck;
import com.nd.ppt.dbroadcast.entity.PPTShellTransferModule.PPTShellTransfer;
import com.nd.ppt.dbroadcast.entity.ProtocolModule.CommonProtocol;
import com.nd.ppt.dbroadcast.entity.TransferDataModule.TransferData;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * A small PC program on 127.0.0.1. It holds a presentation of a few slides (images drawn here),
 * answers GET /mobile/protocol, accepts phones on its TCP port in the byte protocol (raw 12-byte
 * little-endian MsgHeaders) or the protobuf2 framing (4-byte big-endian length + CommonProtocol),
 * answers USER_ONLINE, pushes PC info, presentation info, slides and slide changes, turns slides on
 * the phone's PPT orders and prints every order the phone sends, decoded by major/sub code.
 */
public class PcStandIn {
    /** Major order codes (PPTShellMajorOrder ordinals). */
    static final int USER = 1, CONTROL = 2, PUSH = 3, SYNC_DATA = 5, TRANSFER_FILE = 6, PROTOCOL = 7;
    /** The sub-order enums of each major code, for printing. */
    static final String[] SUB_ENUMS = {null, "PPTShellUserOrder", "PPTShellControlOrder", "PPTShellPushDataOrder",
            "PPTShellPullOrder", "PPTShellSyncDataOrder", "PPTShellTransferFileOrder", "PPTShellProtocolOrder",
            "PPTShellTransferFileResumeOrder", "PPTShellTransferFileContinuTypeOrder"};
    /** The TCP port the app dials (ConstantUtils.PRIVATE_PORT); the version probe's port is fixed in VersionSync. */
    static final int APP_PORT = 30001;
    /** The RFCOMM service the app dials (socket/impl/BluetoothSocket). */
    static final String BLUETOOTH_SERVICE = "B62C4E8D-62CC-404B-BBBF-BF3E3BBB1374";
    static final int PB2_TRANS_M = 0x30, PB2_TRANS_M_ACK = 0x80000030, PB2_TRANS_P = 0x31, PB2_HEARTBEAT = 0xff;

    /** The loopback address it listens on (tests may take another 127.x address than the default 127.0.0.1). */
    final String host;
    final int tcpPort;
    final int httpPort;
    public final int pcId;
    final String pcName = "PC-StandIn";
    final String fileName = "standin-deck.pptx";
    final List<byte[]> slides = new ArrayList<>();
    /** Slides its user has edited. */
    final java.util.Set<Integer> edited = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Every order received, decoded, e.g. "ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 [4]". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    final List<Link> links = new CopyOnWriteArrayList<>();
    /** Files, images and videos the phone sends or fetches, and files offered to it. */
    public final PcFiles files = new PcFiles(this);
    /** The phone's screen projection: orders and frames. */
    public final PcScreen screen = new PcScreen();
    /** How often it sends its heartbeat to online phones. */
    public volatile long heartbeatMillis = 5000;
    volatile int page = 1;
    volatile boolean playing;
    private volatile boolean running;
    private ServerSocket server, radio;
    private HttpServer http;
    private final AtomicInteger seq = new AtomicInteger();
    public final PcPresenterExtras extras;
    public final PcClassroom classroom = new PcClassroom(this);
    /** Spotlight, magnifier and video changes made on the PC. */
    public final PcTools tools = new PcTools(this);

    public PcStandIn(int tcpPort, int httpPort, int slideCount) {
        this("127.0.0.1", tcpPort, httpPort, slideCount);
    }

    public PcStandIn(String host, int tcpPort, int httpPort, int slideCount) {
        this.host = host;
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        this.pcId = 100000 + (int) (System.nanoTime() % 900000 + 900000) % 900000;
        for (int i = 1; i <= slideCount; i++) {
            slides.add(drawSlide(i, slideCount));
        }
        extras = new PcPresenterExtras(this, slideCount);
    }

    /** The MAC of its Bluetooth radio when it has one (see serve), shown in its QR code. */
    public volatile String bluetoothMac = "";

    /** Its id at the cloud gate (see CloudGate.announce) when it is signed in there, shown in its QR code. */
    public volatile String internetId;

    /**
     * "PCID&BTMAC&ip..&ipfin[&wifi=NAME&wifipwd=PWD][&pcid&PCIDv2]" as util/ScanQrUtil splits it; the Wi-Fi the PC
     * offers comes from -Dpcstandin.wifi and -Dpcstandin.wifipwd.
     */
    public String qrText() {
        String wifi = System.getProperty("pcstandin.wifi");
        return pcId + "&" + bluetoothMac + "&" + host + "&ipfin"
                + (wifi == null ? "" : "&wifi=" + wifi + "&wifipwd=" + System.getProperty("pcstandin.wifipwd", ""))
                + (internetId == null ? "" : "&pcid&" + internetId);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Listens for phones on its LAN address (version probe and TCP port) and sends heartbeats; with lan false
     * (-Dpcstandin.lan=off) its LAN is out of the phone's reach and phones come through the gate or Bluetooth. */
    public void start() throws IOException {
        start(true);
    }

    public void start(boolean lan) throws IOException {
        running = true;
        Thread hb = new Thread(this::heartbeatLoop, "pc-standin-heartbeat");
        hb.setDaemon(true);
        hb.start();
        if (!lan) return;
        InetAddress lo = InetAddress.getByName(host);
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/mobile/protocol", ex -> {
            // the protocol versions it speaks (1 byte protocol, 3 protobuf2), -Dpcstandin.protocol
            String versions = System.getProperty("pcstandin.protocol", "1,3");
            byte[] body = ("{\"target_protobuf_version\":\"" + versions + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(lo, tcpPort));
        Thread t = new Thread(this::acceptLoop, "pc-standin-accept");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Its Bluetooth radio: the phone's radio (devicestandin.ShadowRadioBluetoothDevice) reaches it over loopback at
     * port and names the MAC and service it dials ("MAC UUID\n"); a match (answer 1) is served as a phone link.
     */
    public void startRadio(int port) throws IOException {
        radio = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!radio.isClosed()) {
                try {
                    Socket s = radio.accept();
                    String[] ask = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine().split(" ");
                    boolean ours = ask[0].equalsIgnoreCase(bluetoothMac) && ask[1].equalsIgnoreCase(BLUETOOTH_SERVICE);
                    s.getOutputStream().write(ours ? 1 : 0);
                    if (ours) serve(s.getInputStream(), s.getOutputStream(), s, "bluetooth " + ask[0]);
                    else s.close();
                } catch (IOException e) {
                    if (!radio.isClosed()) log("radio: " + e.getMessage());
                }
            }
        }, "pc-standin-radio");
        t.setDaemon(true);
        t.start();
    }

    /** Closes the listeners and every phone link (the phone sees its socket drop). */
    public synchronized void stop() {
        running = false;
        if (http != null) http.stop(0);
        http = null;
        try {
            if (server != null) server.close();
            if (radio != null) radio.close();
        } catch (IOException ignored) {
        }
        for (Link l : links) l.close();
        screen.stop();
    }

    /** Drops every phone link and goes on listening (the phone sees its socket drop and links again). */
    public void drop() {
        log("dropping " + links.size() + " phone link(s)");
        for (Link l : links) l.close();
    }

    /** The program closes: it tells the online phones (PUSH_P2M_PPTCTL PPTSTATE_P2M_CLOSE), which drop the link. */
    public void announceClose() {
        for (Link l : links) if (l.online) l.send(PUSH, 11, le(1));
    }

    /** Its user disconnects the phones (USER_PC_DISCONNECT_PHONE): they close the link and do not link again. */
    public void disconnectPhones() {
        log("disconnecting " + links.size() + " phone(s)");
        for (Link l : links) if (l.online) l.send(USER, 13, null);
    }

    /** Its user signs in with the phone's account: asks the online phones for their logon info (NDUSER_REQUEST_LOGON_INFO). */
    public void askLogon() {
        log("asking the phone for its sign-in");
        for (Link l : links) if (l.online) l.send(USER, 10, null);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                serve(s.getInputStream(), s.getOutputStream(), s, String.valueOf(s.getRemoteSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves one phone on a stream pair (a TCP socket, or a Bluetooth RFCOMM channel), closing closer at the end. */
    public void serve(InputStream in, OutputStream out, Closeable closer, String from) {
        Link l = new Link(in, out, closer, from);
        links.add(l);
        Thread t = new Thread(l::run, "pc-standin-link");
        t.setDaemon(true);
        t.start();
    }

    private void heartbeatLoop() {
        while (running) {
            try {
                Thread.sleep(heartbeatMillis);
            } catch (InterruptedException e) {
                return;
            }
            for (Link l : links) {
                if (l.online) {
                    if (l.pb2) l.writeFrame(PB2_HEARTBEAT, null);
                    l.send(PROTOCOL, 1, null); // P2M_HEARTBEAT
                }
            }
        }
    }

    /** Turns to a page and tells every phone, with the videos on it. */
    public void showPage(int p) {
        page = Math.max(1, Math.min(slides.size(), p));
        log("slide -> " + page);
        for (Link l : links) if (l.online) l.send(PUSH, 5, le(page)); // PUSH_P2M_PLAY_SLIDE
        extras.onSlide(page);
        tools.onSlide(page);
    }

    /**
     * Its user edits a slide: the slide is drawn anew and every phone is told its thumbnail is out of date
     * (PUSH_P2M_UPDATE_PPT_THUMB START, NEW_THUMB [page][0], END); the phone asks for it again (M2P_REQUEST_PPT_THUMB).
     */
    public void editSlide(int p) {
        if (p < 1 || p > slides.size()) return;
        edited.add(p);
        slides.set(p - 1, drawSlide(p, slides.size(), 320, 180, " edited"));
        log("slide " + p + " edited");
        for (Link l : links) {
            if (!l.online) continue;
            l.send(PUSH, 9, le(1));
            l.send(PUSH, 9, cat(le(3), le(p), le(0)));
            l.send(PUSH, 9, le(4));
        }
        classroom.deckChanged();
    }

    /** Decodes a MsgHeader's major/sub codes through the app's own order enums. */
    static String decode(int major, int sub, byte[] padding) {
        String[] majors = enumNames("PPTShellMajorOrder");
        String m = major >= 0 && majors != null && major < majors.length ? majors[major] : "?";
        String s = "?";
        if (major > 0 && major < SUB_ENUMS.length) s = subName(SUB_ENUMS[major], sub);
        StringBuilder sb = new StringBuilder(m + "(" + major + ")/" + s + "(" + sub + ") len=" + padding.length);
        if (padding.length >= 4 && padding.length <= 64) {
            sb.append(" ints=[");
            for (int i = 0; i + 4 <= padding.length; i += 4) sb.append(i == 0 ? "" : ",").append(leInt(padding, i));
            sb.append("]");
        }
        if (padding.length > 4) {
            String text = new String(padding, 4, Math.min(padding.length - 4, 200), StandardCharsets.UTF_8).replaceAll("[\\x00-\\x1f]", ".");
            sb.append(" text=\"").append(text).append('"');
        }
        return sb.toString();
    }

    static String[] enumNames(String simple) {
        try {
            Object[] c = Class.forName("com.nd.pptshell.order." + simple).getEnumConstants();
            String[] r = new String[c.length];
            for (int i = 0; i < c.length; i++) r[i] = c[i].toString();
            return r;
        } catch (Throwable t) {
            return null;
        }
    }

    /** An enum whose constants carry an int "value" field is matched by it, otherwise by ordinal. */
    static String subName(String simple, int code) {
        try {
            Object[] c = Class.forName("com.nd.pptshell.order." + simple).getEnumConstants();
            Field f = null;
            try {
                f = c[0].getClass().getDeclaredField("value");
                f.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            for (Object o : c) {
                int v = f != null ? f.getInt(o) : ((Enum<?>) o).ordinal();
                if (v == code) return o.toString();
            }
        } catch (Throwable ignored) {
        }
        return "?";
    }

    /** One phone link; the first frame decides between the byte protocol and protobuf2. */
    class Link {
        final InputStream input;
        final OutputStream out;
        final Closeable closer;
        final String from;
        boolean pb2;
        volatile boolean online;
        final ByteArrayOutputStream parts = new ByteArrayOutputStream();

        Link(InputStream in, OutputStream out, Closeable closer, String from) {
            this.input = in;
            this.out = out;
            this.closer = closer;
            this.from = from;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(input);
                byte[] head = new byte[8];
                in.readFully(head);
                // A protobuf2 frame starts with a big-endian length and then field 1 (CommHeader, tag 0x0a);
                // a byte-protocol header starts with a little-endian size and a major code of 1..9.
                pb2 = head[4] == 0x0a;
                log("phone connected (" + (pb2 ? "protobuf2" : "byte protocol") + ") from " + from);
                if (pb2) {
                    byte[] first = new byte[ByteBuffer.wrap(head, 0, 4).getInt()];
                    System.arraycopy(head, 4, first, 0, 4);
                    in.readFully(first, 4, first.length - 4);
                    onFrame(first);
                    while (true) {
                        byte[] f = new byte[in.readInt()];
                        in.readFully(f);
                        onFrame(f);
                    }
                } else {
                    byte[] msg = new byte[leInt(head, 0)];
                    System.arraycopy(head, 0, msg, 0, 8);
                    in.readFully(msg, 8, msg.length - 8);
                    onMsg(msg);
                    while (true) {
                        byte[] h = new byte[4];
                        in.readFully(h);
                        byte[] m = new byte[leInt(h, 0)];
                        System.arraycopy(h, 0, m, 0, 4);
                        in.readFully(m, 4, m.length - 4);
                        onMsg(m);
                    }
                }
            } catch (IOException e) {
                log("phone link closed: " + e.getMessage());
            } finally {
                close();
            }
        }

        void onFrame(byte[] frame) throws IOException {
            CommonProtocol p = CommonProtocol.parseFrom(frame);
            int id = p.getCommHeader().getCommandId();
            if (id == PB2_TRANS_M) {
                ControllerTransfer ct = ControllerTransfer.parseFrom(p.getCommonData());
                TransferData td = TransferData.parseFrom(ct.getControllerData());
                writeFrame(PB2_TRANS_M_ACK, ControllerTransferAck.newBuilder().setErrorCode(1).build().toByteString());
                if (td.getIsProtoData() != 0) {
                    log("phone proto data type " + td.getProtoDataType() + " (" + td.getTransferData().size() + " bytes)");
                    if (td.getProtoDataType() == 1) files.onCsTransfer(this, td.getTransferData()); // PFC_CSFT
                    return;
                }
                td.getTransferData().writeTo(parts);
                if (td.getPacketCount() <= 1 || td.getPacketIndex() >= td.getPacketCount()) {
                    byte[] msg = parts.toByteArray();
                    parts.reset();
                    onMsg(msg);
                }
            } else if (id != 0x80000031) {
                received.add("protobuf2 0x" + Integer.toHexString(id));
                if (id != 0x100000ff) log("phone protobuf2 command 0x" + Integer.toHexString(id));
            }
        }

        /** A whole MsgHeader from the phone: print it and answer. */
        void onMsg(byte[] msg) {
            int major = leInt(msg, 4), sub = leInt(msg, 8);
            byte[] padding = new byte[msg.length - 12];
            System.arraycopy(msg, 12, padding, 0, padding.length);
            String line = decode(major, sub, padding);
            received.add(line);
            log("phone -> " + line);
            extras.onOrder(this, major, sub, padding);
            classroom.onOrder(this, major, sub, padding);
            tools.onOrder(this, major, sub, padding);
            if (files.onMsg(this, major, sub, padding) || screen.onMsg(this, major, sub, padding)) return;
            if (major == USER && sub == 1) { // USER_ONLINE: [deviceId][name\0][isLogin][version json\0]
                // every tool bit but 9 (ECIFILE_TRANFER) unless the PC offers its ad-hoc network for files
                int bits = PcTools.toolVersion(screen.adhocNetwork ? 1048575 : 1048575 & ~(1 << 8));
                log("tool version " + bits);
                String json = "{\"toolVersion\":" + bits + "}";
                byte[] js = json.getBytes(StandardCharsets.UTF_8);
                send(USER, 1, cat(le(1), le(js.length), js));
                online = true;
                send(PROTOCOL, 3, le(1920)); // P2M_PROTOCOL: the phone answers and starts its watchdog
                tools.pushToolCollection(this);
                pushPresentation();
                classroom.onOnline(this);
            } else if (major == CONTROL && sub == 1 && padding.length >= 4) { // CONTROL_M2P_PPT
                int op = leInt(padding, 0);
                if (op == 1) { // PLAY [1] from the first slide, [0] from the current one
                    playing = true;
                    send(PUSH, 4, null);
                    showPage(padding.length >= 8 && leInt(padding, 4) == 1 ? 1 : page);
                } else if (op == 2) { // STOP
                    playing = false;
                    send(PUSH, 6, null);
                } else if (op == 3) {
                    showPage(page - 1);
                } else if (op == 4) {
                    showPage(page + 1);
                } else if (op == 5 && padding.length >= 8) {
                    showPage(leInt(padding, 4));
                }
            } else if (major == SYNC_DATA && sub == 1 && padding.length >= 4) { // M2P_REQUEST_PPT_THUMB [count][page]...
                for (int i = 1; i <= leInt(padding, 0) && 4 * i + 4 <= padding.length; i++) {
                    int p = leInt(padding, 4 * i);
                    if (p >= 1 && p <= slides.size()) sendSlide(p, slides.get(p - 1), 2);
                    log("thumbnail " + p + (p >= 1 && p <= slides.size() ? " sent" : ": no such slide"));
                }
            } else if (major == SYNC_DATA && sub == 5) { // M2P_REQUEST_PPT_HD_THUMB {"index":[..],"width":w,"height":h}
                JsonObject j = new JsonParser().parse(new String(padding, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement p : j.getAsJsonArray("index")) {
                    int i = p.getAsInt();
                    if (i >= 1 && i <= slides.size()) {
                        sendSlide(i, drawSlide(i, slides.size(), j.get("width").getAsInt(), j.get("height").getAsInt(), edited.contains(i) ? " edited" : ""), 12);
                    }
                }
            }
        }


        void pushPresentation() {
            byte[] name = (pcName + '\0').getBytes(StandardCharsets.UTF_8);
            send(PUSH, 3, cat(le(1920), le(1080), name)); // PUSH_P2M_PCINFO
            send(PUSH, 1, cat(le(slides.size()), (fileName + '\0').getBytes(StandardCharsets.UTF_8))); // PUSH_P2M_PPTINFO
            for (int i = 0; i < slides.size(); i++) sendSlide(i + 1, slides.get(i), 2);
            send(PUSH, 4, null); // PUSH_P2M_PLAY_BEGIN
            tools.onPlayBegin(this);
            playing = true;
            send(PUSH, 5, le(page)); // PUSH_P2M_PLAY_SLIDE
            tools.onSlide(page);
        }

        /** TRANSFER_FILE START [len][crc][type: 2 slide, 12 HD slide][0][name\0], DATA [crc][bytes]..., END [crc][page]. */
        void sendSlide(int index, byte[] png, int type) {
            sendFile("slide" + index + ".png", index, png, type);
        }

        /** A file of its own (PPTShellFileType type) in TRANSFER_FILE orders; index is the END's page. */
        void sendFile(String name, int index, byte[] png, int type) {
            CRC32 c = new CRC32();
            c.update(png);
            int crc = (int) c.getValue();
            send(TRANSFER_FILE, 1, cat(le(png.length), le(crc), le(type), le(0), (name + "\0").getBytes(StandardCharsets.UTF_8)));
            for (int off = 0; off < png.length; off += 7000) {
                byte[] chunk = new byte[Math.min(7000, png.length - off)];
                System.arraycopy(png, off, chunk, 0, chunk.length);
                send(TRANSFER_FILE, 3, cat(le(crc), chunk));
            }
            send(TRANSFER_FILE, 2, cat(le(crc), le(index)));
        }

        /** Sends a MsgHeader, wrapped in a PPTShellTransfer (0x31) on protobuf2 links. */
        synchronized void send(int major, int sub, byte[] padding) {
            if (padding == null) padding = new byte[0];
            byte[] msg = cat(le(12 + padding.length), le(major), le(sub), padding);
            try {
                if (pb2) {
                    TransferData td = TransferData.newBuilder().setTransferData(ByteString.copyFrom(msg))
                            .setIsProtoData(0).setPacketCount(1).setPacketIndex(1).build();
                    writeFrame(PB2_TRANS_P, PPTShellTransfer.newBuilder().setEncrypt(0).setPPTShellData(td.toByteString()).build().toByteString());
                } else {
                    out.write(msg);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        synchronized void writeFrame(int commandId, ByteString data) {
            CommonProtocol.Builder b = CommonProtocol.newBuilder();
            b.setCommHeader(CommonProtocol.CommonHeader.newBuilder().setCommandId(commandId).setSeqId(seq.incrementAndGet()).setVersion(1).setBizType(0));
            b.setPPTHeader(CommonProtocol.PPTCommonHeader.newBuilder().setPPTShellType(2).setPPTShellId(String.valueOf(pcId)).setControllerType(3).setControllerId(""));
            if (data != null) b.setCommonData(data);
            byte[] f = b.build().toByteArray();
            try {
                out.write(ByteBuffer.allocate(4).putInt(f.length).array());
                out.write(f);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            online = false;
            links.remove(this);
            try {
                closer.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Its open deck as a .pptx file, a slide picture over each whole page. */
    byte[] deck() {
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        java.awt.Rectangle page = new java.awt.Rectangle(show.getPageSize());
        for (byte[] png : slides) show.createSlide().createPicture(show.addPicture(png, org.apache.poi.xslf.usermodel.XSLFPictureData.PICTURE_TYPE_PNG)).setAnchor(page);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            show.write(bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    static byte[] drawSlide(int index, int count) {
        return drawSlide(index, count, 320, 180, "");
    }

    /** The 16:9 slide as large as fits into width x height (the size the phone asks for, upright or landscape). */
    static byte[] drawSlide(int index, int count, int width, int height, String mark) {
        int w = Math.min(width, height * 16 / 9), h = w * 9 / 16;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(index / (float) (count + 1), 0.5f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28 * w / 320));
        g.drawString("Slide " + index + " / " + count + mark, (mark.isEmpty() ? 70 : 20) * w / 320, 100 * h / 180);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    public void writeQrPng(File file) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(qrText(), BarcodeFormat.QR_CODE, 300, 300);
        String caption = System.getProperty("pcstandin.qrCaption"); // a line of text the PC shows below its code
        int w = caption == null ? m.getWidth() : 640, h = m.getHeight() + (caption == null ? 0 : 100);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++)
                if (m.get(x, y)) img.setRGB((w - m.getWidth()) / 2 + x, y, 0x000000);
        if (caption != null) {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
            g.drawString(caption, 20, m.getHeight() + 50);
        }
        ImageIO.write(img, "png", file);
    }

    static byte[] le(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    static int leInt(byte[] b, int off) {
        return ByteBuffer.wrap(b, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    static void log(String s) {
        System.out.println("[pc] " + s);
    }

    /**
     * Usage: PcStandIn [tcpPort [httpPort [qrPng]]]. Settings: -Dpcstandin.protocol, -Dpcstandin.lan=off,
     * -Dpcstandin.cloud=host:port (the cloud gate), -Dpcstandin.bluetoothMac, -Dpcstandin.radioPort,
     * -Dpcstandin.wifi, -Dpcstandin.wifipwd, -Dpcstandin.toolVersion, -Dpcstandin.qrCaption (text below the code),
     * -Dpcstandin.pictureTool (904: the picture tool of an older PC).
     * Standard input: "next", "prev", "page N",
     * "offer FILE", "edit N", "video N", "length S" (the video lasts S seconds), "open|close spotlight|magnifier|blackboard", "ai", "answer NAME PAGES" (a student hands in), "adhoc on|off", "drop", "picture ..." (see PcFiles.picture), "quit";
     * without input it serves until killed.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : APP_PORT;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 30005;
        File png = new File(args.length > 2 ? args[2] : "target/pc-qr.png");
        PcStandIn pc = new PcStandIn(port, httpPort, 3);
        boolean lan = !"off".equals(System.getProperty("pcstandin.lan"));
        pc.start(lan);
        pc.bluetoothMac = System.getProperty("pcstandin.bluetoothMac", "");
        if (!pc.bluetoothMac.isEmpty()) pc.startRadio(Integer.getInteger("pcstandin.radioPort", 30007));
        String cloud = System.getProperty("pcstandin.cloud");
        if (cloud != null) {
            pc.internetId = "pc-" + pc.pcId;
            CloudGate.uplink(pc, cloud.split(":")[0], Integer.parseInt(cloud.split(":")[1]));
        }
        if (png.getParentFile() != null) png.getParentFile().mkdirs();
        pc.writeQrPng(png);
        log(lan ? "listening on " + pc.host + ":" + port + " (TCP) and " + pc.host + ":" + httpPort + " (HTTP)" : "no LAN listener");
        log("QR text: " + pc.qrText());
        log("QR image: " + png.getAbsolutePath() + " (the app's camera shows it when started with -Dcamera.image=" + png.getPath() + ")");
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null) {
            if (line.trim().equals("quit")) {
                pc.announceClose();
                pc.stop();
                return;
            }
            pc.console(line);
        }
        Thread.currentThread().join(); // no console: serve until killed
    }

    /** One line its user types at its console (see main). */
    public void console(String line) throws IOException {
        String[] a = line.trim().split("\\s+", 2);
        String arg = a.length > 1 ? a[1] : "";
        switch (a[0]) {
            case "next": showPage(page + 1); break;
            case "prev": showPage(page - 1); break;
            case "page": showPage(Integer.parseInt(arg)); break;
            case "offer": files.offer(new File(arg).getName(), java.nio.file.Files.readAllBytes(new File(arg).toPath())); break;
            case "edit": editSlide(Integer.parseInt(arg)); break;
            case "video": tools.videoPage = Integer.parseInt(arg); showPage(page); break;
            case "length": extras.videoLength = Long.parseLong(arg) * 1000; log("the slide's video lasts " + arg + " s"); break;
            case "open": case "close": tools.openOnPc(arg, a[0].equals("open")); break;
            case "ai": tools.openAssistant(); break;
            case "answer": classroom.handIn(arg.replaceAll("\\s+\\S+$", ""), arg.matches(".*\\s[0-9]+") ? Integer.parseInt(arg.replaceAll(".*\\s", "")) : 0); break;
            case "adhoc": screen.adhocNetwork = arg.equals("on"); log("ad-hoc network " + arg + " (told to phones as they link)"); break;
            case "drop": drop(); break;
            case "logon": askLogon(); break;
            case "disconnect": disconnectPhones(); break;
            case "picture": files.picture(arg); break;
            default: if (!a[0].isEmpty()) log("? next|prev|page N|offer FILE|edit N|video N|length S|open X|close X|ai|answer NAME PAGES|adhoc on|off|drop|disconnect|logon|picture ...|quit");
        }
    }
}
