// Stands in for the screen-projection side of the PC program: answers the phone's screen sync request with a
// result, the port of its frame receiver and a turn id, records the phone's screen orders and keeps the frames
// the phone streams to that port on loopback; that port is also its ad-hoc channel, which it tells the phone when it
// comes online and which carries fast file transfers ([int kind][...], big-endian: 1 = [int len][frame],
// 2 = [int infoLen][info json][long size][bytes]), stored when size and CRC match the info. While the phone's screen
// sync is on, the PC asks on that channel for the stream at the size the phone gave ([int 3][int w][int h][int fps]
// [int bitrate]) and ends it when the phone stops ([int 4]).
package pcstandin;

import static pcstandin.PcStandIn.cat;
import static pcstandin.PcStandIn.le;
import static pcstandin.PcStandIn.leInt;
import static pcstandin.PcStandIn.log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PcScreen {
    static final int CONTROL = 2, M2P_MOBILE_SCREEN = 18, PUSH = 3, P2M_MOBILE_SCREEN = 27;
    static final int START = 1, STOP = 2, RESULT = 3, CHANGE = 4, MSA_PORT = 5, USER = 1, USER_ONLINE = 1;

    /** The phone's screen orders, e.g. "START 320x470 <installation id>", "STOP". */
    public final List<String> orders = new CopyOnWriteArrayList<>();
    /** Frames received from the phone. */
    public final List<byte[]> frames = new CopyOnWriteArrayList<>();
    /** Files that came whole over the ad-hoc channel, by name. */
    public final Map<String, PcFiles.Stored> files = new ConcurrentHashMap<>();
    /** Whether this PC offers its ad-hoc network for files (it tells the phone so in its tool version). */
    public volatile boolean adhocNetwork;
    private ServerSocket frameServer;
    private volatile DataOutputStream toPhone; // the open ad-hoc channel
    private volatile int[] syncing; // the size of the phone's screen while its sync is on

    boolean onMsg(PcStandIn.Link link, int major, int sub, byte[] p) {
        if (major == USER && sub == USER_ONLINE && adhocNetwork) {
            log("ad-hoc channel on port " + framePort());
            link.send(PUSH, P2M_MOBILE_SCREEN, cat(le(MSA_PORT), le(framePort())));
            return false;
        }
        if (major != CONTROL || sub != M2P_MOBILE_SCREEN || p.length < 4) return false;
        int cmd = leInt(p, 0);
        if (cmd == START && p.length >= 12) {
            String id = PcFiles.cString(p, 12);
            orders.add("START " + leInt(p, 4) + "x" + leInt(p, 8) + " " + id);
            syncing = new int[] {leInt(p, 4), leInt(p, 8)};
            ask();
            int port = framePort();
            byte[] json = ("{\"turn_id\":\"turn-" + id + "\"}\0").getBytes(StandardCharsets.UTF_8);
            link.send(PUSH, P2M_MOBILE_SCREEN, cat(le(RESULT), le(port > 0 ? 1 : 0), le(port), json));
        } else if (cmd == STOP) {
            orders.add("STOP");
            syncing = null;
            ask();
        } else if (cmd == CHANGE && p.length >= 12) {
            orders.add("CHANGE " + leInt(p, 4) + "x" + leInt(p, 8));
        }
        return true;
    }

    /** Opens the frame receiver on first use; 0 when it cannot listen. */
    synchronized int framePort() {
        try {
            if (frameServer == null) {
                frameServer = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
                Thread t = new Thread(this::accept, "pc-standin-frames");
                t.setDaemon(true);
                t.start();
            }
            return frameServer.getLocalPort();
        } catch (IOException e) {
            log("frame receiver: " + e);
            return 0;
        }
    }

    private void accept() {
        while (!frameServer.isClosed()) {
            try (Socket s = frameServer.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                log("screen stream from " + s.getRemoteSocketAddress());
                toPhone = new DataOutputStream(s.getOutputStream());
                ask();
                while (true) {
                    int kind = in.readInt();
                    byte[] f = new byte[in.readInt()];
                    in.readFully(f);
                    if (kind == 1) {
                        frames.add(f);
                        if (frames.size() % 25 == 1) log("screen frame " + frames.size() + ": " + f.length + " bytes");
                    } else {
                        receiveFile(in, new String(f, StandardCharsets.UTF_8));
                    }
                }
            } catch (IOException e) {
                if (frameServer.isClosed()) return;
            }
        }
    }

    /** Asks the phone on the open channel for its screen stream while its sync is on, else ends the stream. */
    private synchronized void ask() {
        int[] size = syncing;
        try {
            if (toPhone == null) return;
            if (size != null) {
                toPhone.writeInt(3);
                for (int v : new int[] {size[0], size[1], 15, 1000000}) toPhone.writeInt(v);
            } else {
                toPhone.writeInt(4);
            }
            toPhone.flush();
        } catch (IOException e) {
            toPhone = null;
        }
    }

    private void receiveFile(DataInputStream in, String info) throws IOException {
        byte[] data = new byte[(int) in.readLong()];
        in.readFully(data);
        JsonObject j = new JsonParser().parse(info).getAsJsonObject();
        String name = j.get("File_name").getAsString();
        long crc = PcFiles.crc(data);
        boolean whole = data.length == j.get("File_Size").getAsLong() && crc == j.get("File_CRC").getAsLong();
        log("ad-hoc file " + name + " " + data.length + " bytes" + (whole ? "" : " (size/CRC mismatch)"));
        if (whole) files.put(name, new PcFiles.Stored(name, data, crc));
    }

    synchronized void stop() {
        try {
            if (frameServer != null) frameServer.close();
        } catch (IOException ignored) {
        }
    }
}
