// Stands in for the screen-projection side of the PC program: answers the phone's screen sync request with a
// result, the port of its frame receiver and a turn id, records the phone's screen orders and keeps the frames
// the phone streams to that port on loopback (4-byte big-endian length, then the frame).
package pcstandin;

import static pcstandin.PcStandIn.cat;
import static pcstandin.PcStandIn.le;
import static pcstandin.PcStandIn.leInt;
import static pcstandin.PcStandIn.log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PcScreen {
    static final int CONTROL = 2, M2P_MOBILE_SCREEN = 18, PUSH = 3, P2M_MOBILE_SCREEN = 27;
    static final int START = 1, STOP = 2, RESULT = 3, CHANGE = 4;

    /** The phone's screen orders, e.g. "START 320x470 <installation id>", "STOP". */
    public final List<String> orders = new CopyOnWriteArrayList<>();
    /** Frames received from the phone. */
    public final List<byte[]> frames = new CopyOnWriteArrayList<>();
    private ServerSocket frameServer;

    boolean onMsg(PcStandIn.Link link, int major, int sub, byte[] p) {
        if (major != CONTROL || sub != M2P_MOBILE_SCREEN || p.length < 4) return false;
        int cmd = leInt(p, 0);
        if (cmd == START && p.length >= 12) {
            String id = PcFiles.cString(p, 12);
            orders.add("START " + leInt(p, 4) + "x" + leInt(p, 8) + " " + id);
            int port = framePort();
            byte[] json = ("{\"turn_id\":\"turn-" + id + "\"}\0").getBytes(StandardCharsets.UTF_8);
            link.send(PUSH, P2M_MOBILE_SCREEN, cat(le(RESULT), le(port > 0 ? 1 : 0), le(port), json));
        } else if (cmd == STOP) {
            orders.add("STOP");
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
                while (true) {
                    byte[] f = new byte[in.readInt()];
                    in.readFully(f);
                    frames.add(f);
                }
            } catch (IOException e) {
                if (frameServer.isClosed()) return;
            }
        }
    }

    synchronized void stop() {
        try {
            if (frameServer != null) frameServer.close();
        } catch (IOException ignored) {
        }
    }
}
