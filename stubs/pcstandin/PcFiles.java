// Stands in for the file side of the PC program: stores what the phone sends (name, size and CRC checked), answers
// its checks, allows quick image transfer, offers files of its own, fetches videos from the phone's HTTP server and takes
// the videos the phone puts on the content server over the internet link.
package pcstandin;

import static pcstandin.PcStandIn.cat;
import static pcstandin.PcStandIn.le;
import static pcstandin.PcStandIn.leInt;
import static pcstandin.PcStandIn.log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileDownload;
import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileTransfer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/**
 * Byte protocol TRANSFER_FILE (6): START [size][crc][type][name\0], DATA [crc][bytes], END [crc], CHECK_EXISTS
 * [crc][name\0][type] answered by CHECK_RESULT [exists][name\0]. TRANSFER_FILE_CONTINU_V2 (9): [cmd][json] with
 * DATA [cmd][json\0][bytes]; the PC's answers end in "\n\0" as the phone's parser cuts two bytes.
 * A quick video over the internet link: TRANSFER_FILE_CONTINU (8) CHECK_EXISTS, then the video comes through the
 * content server (see onCsTransfer).
 */
public class PcFiles {
    static final int TRANSFER_FILE = 6, RESUME = 8, V2 = 9, CS_PCG_DOWNLOAD = 1, CONTROL = 2, PUSH = 3, PULL_DATA = 4, PULL_P2M_PPT_FILE = 2;
    /** PPTShellFileType: the open deck, a quick video, another file. */
    static final int FILE_TYPE_PPT_FILE = 5, FILE_TYPE_VIDEO_POST = 10, FILE_TYPE_COMMON_FILE = 13;
    static final int START = 1, END = 2, DATA = 3, CANCEL = 4, CHECK = 5, CHECK_RESULT = 6, DATA_RESP = 8, END_RESP = 9;
    static final int M2P_PPT = 1, PPTCTL_OPEN = 24, M2P_IMAGE = 5, IMAGE_OPEN = 1, BATCH_START = 6, BATCH_FINISH = 7, INSERT_ENABLE = 9, BATCH_DOWNLOAD_COMPLETE = 11, M2P_VIDEO_OPER = 22, P2M_IMAGE_CONTROL = 30,
            P2M_VIDEO_OPER = 32, VIDEO_TRANSFER_END = 11, VIDEO_TRANSFER_ERROR = 12, VIDEO_TRANSFER_STATUS = 15;
    static final String[] VIDEO_OPS = {"NONE", "OPEN", "CLOSE", "PLAY", "PAUSE", "STOP", "VOLUME_CHANGE", "POSITION_CHANGE",
            "FULLSCREEN", "NORMAL_SCREEN", "CURRENT_POS", "TRANSFER_END", "TRANSFER_ERROR", "RESUME", "ROTATE", "TRANSFER_STATUS"};

    /** A file that arrived whole: its bytes match the size and CRC the phone announced. */
    public static class Stored {
        public final String name;
        public final byte[] data;
        public final long crc;

        Stored(String name, byte[] data, long crc) {
            this.name = name;
            this.data = data;
            this.crc = crc;
        }
    }

    static class Incoming {
        final String name;
        final long size, crc, taskId;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final long began = System.currentTimeMillis();
        int shown;

        Incoming(String name, long size, long crc, long taskId) {
            this.name = name;
            this.size = size;
            this.crc = crc;
            this.taskId = taskId;
        }
    }

    /** Files received whole, by name. */
    public final Map<String, Stored> files = new ConcurrentHashMap<>();
    /** Files that failed the size or CRC check, by name. */
    public final List<String> rejected = new CopyOnWriteArrayList<>();
    /** Video orders in arrival order, e.g. "OPEN {...}", "PLAY", "PAUSE". */
    public final List<String> videoOrders = new CopyOnWriteArrayList<>();
    /** Presentations the phone asked to open and play (PPTCTL_OPEN), by file name. */
    public final List<String> opened = new CopyOnWriteArrayList<>();
    /** Names of offered files the phone has confirmed. */
    public final List<String> delivered = new CopyOnWriteArrayList<>();
    /** The answer to the phone's quick-transfer request. */
    public volatile boolean allowImages = true;
    final Map<Long, Incoming> open = new ConcurrentHashMap<>();
    /** Pictures the phone was told the PC holds (exists check), by name, until a batch opens them. */
    final java.util.Set<String> held = ConcurrentHashMap.newKeySet();
    /** The phone's picture batch (BATCH_START [id][page][count] .. BATCH_FINISH [id]): pictures announced and stored. */
    int batchId, batchCount, batchStored;
    boolean batchFinished;
    /** The last batch the phone closed: its BATCH_FINISH goes through its transfer queue, so it may come before BATCH_START. */
    int lastFinished = -1;
    PcStandIn.Link batchLink;
    final Map<String, byte[]> offers = new ConcurrentHashMap<>();
    final Map<String, Integer> offerTypes = new ConcurrentHashMap<>();
    final PcStandIn pc;

    PcFiles(PcStandIn pc) {
        this.pc = pc;
    }

    /** Handles a phone order of the file side; false leaves it to the rest of the PC. */
    boolean onMsg(PcStandIn.Link link, int major, int sub, byte[] p) {
        if (major == TRANSFER_FILE) {
            onByteFile(link, sub, p);
        } else if (major == RESUME && sub == CHECK && p.length >= 4) {
            onResumeCheck(link, p);
        } else if (major == PULL_DATA && sub == PULL_P2M_PPT_FILE) { // the phone syncs the deck open on the PC
            offer(pc.fileName, pc.deck(), FILE_TYPE_PPT_FILE, java.util.Collections.singletonList(link));
        } else if (major == V2 && p.length >= 4) {
            onV2(link, sub, p);
        } else if (major == CONTROL && sub == M2P_IMAGE && p.length >= 16 && leInt(p, 0) == BATCH_START) {
            synchronized (this) {
                batchId = leInt(p, 4);
                batchCount = leInt(p, 12);
                batchStored = 0;
                batchFinished = lastFinished == batchId;
                batchLink = link;
            }
        } else if (major == CONTROL && sub == M2P_IMAGE && p.length >= 8 && leInt(p, 0) == BATCH_FINISH) {
            synchronized (this) {
                lastFinished = leInt(p, 4);
                batchFinished = batchId == lastFinished;
            }
            batchDone();
        } else if (major == CONTROL && sub == M2P_IMAGE && p.length > 4 && leInt(p, 0) == IMAGE_OPEN) { // [1][name\0][x y w h]
            if (held.remove(cString(p, 4))) heldInBatch(cString(p, 4));
            return false;
        } else if (major == CONTROL && sub == M2P_IMAGE && p.length >= 8 && leInt(p, 0) == INSERT_ENABLE) {
            link.send(PUSH, P2M_IMAGE_CONTROL, cat(le(INSERT_ENABLE), le(leInt(p, 4)), le(allowImages ? 1 : 0)));
        } else if (major == CONTROL && sub == M2P_PPT && p.length > 4 && leInt(p, 0) == PPTCTL_OPEN) {
            opened.add(new String(p, 4, p.length - 4, StandardCharsets.UTF_8).trim());
            return false;
        } else if (major == CONTROL && sub == M2P_VIDEO_OPER && p.length >= 4) {
            int op = leInt(p, 0);
            String arg = p.length > 4 ? " " + cString(p, 4) : "";
            videoOrders.add((op < VIDEO_OPS.length ? VIDEO_OPS[op] : "?" + op) + arg);
            if (op == 1) {
                JsonObject o = new JsonParser().parse(cString(p, 4)).getAsJsonObject();
                if (o.get("file_from").getAsInt() == 1) fetch(o.get("file_path").getAsString());
            }
            return false;
        } else {
            return false;
        }
        return true;
    }

    private void onByteFile(PcStandIn.Link link, int sub, byte[] p) {
        if (sub == START) {
            String name = cString(p, 12);
            open.put(u32(p, 4), new Incoming(name, leInt(p, 0), u32(p, 4), 0));
        } else if (sub == DATA) {
            Incoming in = open.get(u32(p, 0));
            if (in != null) in.bytes.write(p, 4, p.length - 4);
        } else if (sub == END) {
            Incoming in = open.remove(u32(p, 0));
            if (in != null) finish(in);
        } else if (sub == CANCEL) {
            open.remove(u32(p, 0));
        } else if (sub == CHECK) {
            String name = cString(p, 4);
            Stored s = files.get(name);
            link.send(TRANSFER_FILE, CHECK_RESULT, cat(le(s != null && s.crc == u32(p, 0) ? 1 : 0), z(name)));
            if (s != null && s.crc == u32(p, 0)) held.add(name);
        }
    }

    /** The quick video's check (TRANSFER_FILE_CONTINU CHECK_EXISTS [crc][name\0][type]): CHECK_RESULT [1 held, 2 not][crc][0][name\0]. */
    private void onResumeCheck(PcStandIn.Link link, byte[] p) {
        String name = cString(p, 4);
        Stored s = files.get(name);
        boolean held = s != null && s.crc == u32(p, 0);
        log(name + (held ? ": the PC holds it" : ": the PC does not hold it"));
        link.send(RESUME, CHECK_RESULT, cat(le(held ? 1 : 2), le(leInt(p, 0)), le(0), z(name)));
    }

    /**
     * PFC_CSFT proto data, CS_PCG_DOWNLOAD: the phone has put a video on the content server; the PC downloads it by its
     * dentry id (-Dpcstandin.cs, the content server) and stores it when size and CRC match; of a quick video it reports
     * its progress (PUSH_P2M_VIDEO_OPER TRANSFER_STATUS) and the end (TRANSFER_END, else TRANSFER_ERROR).
     */
    void onCsTransfer(PcStandIn.Link link, com.google.protobuf.ByteString data) throws java.io.IOException {
        PPTShellCSFileTransfer t = PPTShellCSFileTransfer.parseFrom(data);
        if (t.getCommandId() != CS_PCG_DOWNLOAD) return;
        PPTShellCSFileDownload d = PPTShellCSFileDownload.parseFrom(t.getProtoData());
        String url = System.getProperty("pcstandin.cs", "http://127.0.0.1:18082") + "/download?dentryId=" + d.getDentryID();
        log("downloading " + d.getFileName() + " (" + d.getFileSize() + " bytes) from " + url);
        boolean video = d.getFileType() == FILE_TYPE_VIDEO_POST;
        Thread th = new Thread(() -> {
            Incoming in = new Incoming(d.getFileName(), d.getFileSize(), d.getFileCrc() & 0xffffffffL, 0);
            JsonObject j = new JsonObject();
            j.addProperty("file_name", in.name);
            j.addProperty("crc", in.crc);
            try (InputStream is = new URL(url).openStream()) {
                byte[] b = new byte[64 * 1024];
                for (int n; (n = is.read(b)) > 0; ) {
                    in.bytes.write(b, 0, n);
                    long ms = Math.max(1, System.currentTimeMillis() - in.began), speed = in.bytes.size() * 1000L / ms;
                    int pct = (int) (100L * in.bytes.size() / Math.max(1, in.size));
                    if (pct < in.shown + 10 && in.bytes.size() < in.size) continue;
                    in.shown = pct;
                    j.addProperty("speed", speed);
                    j.addProperty("progress", pct);
                    j.addProperty("time", (in.size - in.bytes.size()) / Math.max(1, speed));
                    log("file " + in.name + " " + in.bytes.size() + "/" + in.size + " bytes (" + pct + " %)");
                    if (video) link.send(PUSH, P2M_VIDEO_OPER, cat(le(VIDEO_TRANSFER_STATUS), j.toString().getBytes(StandardCharsets.UTF_8)));
                }
            } catch (java.io.IOException e) {
                log("video download failed: " + url + " " + e);
            }
            boolean ok = finish(in);
            if (video) link.send(PUSH, P2M_VIDEO_OPER, cat(le(ok ? VIDEO_TRANSFER_END : VIDEO_TRANSFER_ERROR), (j + (ok ? "\n\0" : "")).getBytes(StandardCharsets.UTF_8)));
        }, "pc-standin-cs-download");
        th.setDaemon(true);
        th.start();
    }

    private void onV2(PcStandIn.Link link, int sub, byte[] p) {
        int cmd = leInt(p, 0);
        int nul = 4;
        while (nul < p.length && p[nul] != 0) nul++;
        JsonObject j = new JsonParser().parse(new String(p, 4, nul - 4, StandardCharsets.UTF_8)).getAsJsonObject();
        String name = str(j, "File_name");
        long crc = num(j, "File_CRC"), task = num(j, "task_id");
        if (cmd == CHECK) {
            Stored s = files.get(name);
            Incoming part = open.get(crc);
            JsonObject r = reply(name, crc, task);
            r.addProperty("File_isExist", s != null && s.crc == crc ? 1 : part != null ? 3 : 2);
            r.addProperty("Start_Pos", part != null ? part.bytes.size() : 0);
            sendV2(link, sub, CHECK_RESULT, r, null);
            if (s != null && s.crc == crc) held.add(name);
        } else if (cmd == START) {
            Incoming part = open.get(crc);
            if (part == null || num(j, "Start_Pos") == 0) open.put(crc, new Incoming(name, num(j, "File_Size"), crc, task));
        } else if (cmd == DATA) {
            Incoming in = open.get(crc);
            if (in == null) return;
            in.bytes.write(p, nul + 1, p.length - nul - 1);
            JsonObject r = reply(name, crc, task);
            r.addProperty("Receive_Pos", in.bytes.size());
            r.addProperty("File_Size", in.size);
            sendV2(link, sub, DATA_RESP, r, null);
        } else if (cmd == END) {
            Incoming in = open.remove(crc);
            JsonObject r = reply(name, crc, task);
            r.addProperty("Transfer_Type", 1);
            r.addProperty("Recevie_bSucessful", in != null && finish(in));
            sendV2(link, sub, END_RESP, r, null);
        } else if (cmd == CANCEL) {
            open.remove(crc);
        } else if (cmd == CHECK_RESULT) { // the phone's answer to an offer: 2 missing, 3 partial from Start_Pos
            byte[] data = offers.get(name);
            int exist = (int) num(j, "File_isExist");
            log("phone answers the offer of " + name + ": " + (exist == 1 ? "has it" : exist == 4 ? "no space" : "send"));
            if (data != null && (exist == 2 || exist == 3)) sendOffer(link, name, data, exist == 3 ? (int) num(j, "Start_Pos") : 0, task);
        } else if (cmd == END_RESP) {
            if (j.has("Recevie_bSucessful") && j.get("Recevie_bSucessful").getAsBoolean()) delivered.add(name);
        }
    }

    /** Offers a file to every phone online: it is sent once the phone answers the existence check. */
    public void offer(String name, byte[] data) {
        offer(name, data, FILE_TYPE_COMMON_FILE, pc.links);
    }

    void offer(String name, byte[] data, int type, List<PcStandIn.Link> to) {
        offers.put(name, data);
        offerTypes.put(name, type);
        JsonObject j = reply(name, crc(data), System.currentTimeMillis());
        j.addProperty("File_Size", data.length);
        j.addProperty("File_Type", type);
        for (PcStandIn.Link l : to) if (l.online) sendV2(l, 2, CHECK, j, null);
        log("offering " + name + " (" + data.length + " bytes)");
    }

    private void sendOffer(PcStandIn.Link link, String name, byte[] data, int from, long task) {
        long crc = crc(data);
        JsonObject j = reply(name, crc, task);
        j.addProperty("File_Size", data.length);
        j.addProperty("File_Type", offerTypes.get(name));
        sendV2(link, 2, START, j, null);
        for (int off = from; off < data.length; off += 6000) {
            byte[] chunk = new byte[Math.min(6000, data.length - off)];
            System.arraycopy(data, off, chunk, 0, chunk.length);
            j.addProperty("Start_Pos", off);
            sendV2(link, 2, DATA, j, chunk);
        }
        sendV2(link, 2, END, j, null);
    }

    /** Fetches a video the phone serves over HTTP, as the PC player would, and stores it. */
    private void fetch(final String url) {
        Thread t = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) bos.write(b, 0, n);
                }
                byte[] data = bos.toByteArray();
                long size = c.getContentLengthLong();
                String name = url.substring(url.lastIndexOf('/') + 1);
                Incoming in = new Incoming(name, size < 0 ? data.length : size, crc(data), 0);
                in.bytes.write(data);
                finish(in);
            } catch (Exception e) {
                log("video fetch failed: " + url + " " + e);
            }
        }, "pc-standin-fetch");
        t.setDaemon(true);
        t.start();
    }

    private boolean finish(Incoming in) {
        byte[] data = in.bytes.toByteArray();
        boolean whole = data.length == in.size && crc(data) == in.crc;
        if (whole) files.put(in.name, new Stored(in.name, data, in.crc));
        else rejected.add(in.name);
        log("file " + in.name + " " + data.length + "/" + in.size + " bytes, crc " + (whole ? "ok" : "MISMATCH"));
        synchronized (this) {
            if (whole && batchLink != null) batchStored++;
        }
        batchDone();
        return whole;
    }

    /** A picture of the phone's batch that the PC already holds counts as stored (the phone does not send it again). */
    private void heldInBatch(String name) {
        synchronized (this) {
            if (batchLink == null) return;
            batchStored++;
        }
        log("file " + name + " already held");
        batchDone();
    }

    /** Once the phone has closed its batch and every picture of it is stored, tells it (PUSH_P2M_IMAGE_CONTROL [11][id]). */
    private void batchDone() {
        PcStandIn.Link link;
        synchronized (this) {
            if (!batchFinished || batchStored < batchCount || batchLink == null) return;
            link = batchLink;
            batchLink = null;
        }
        log("picture batch " + batchId + ": " + batchStored + " of " + batchCount + " pictures stored");
        link.send(PUSH, P2M_IMAGE_CONTROL, cat(le(BATCH_DOWNLOAD_COMPLETE), le(batchId)));
    }

    /** The PC user's changes to the phone's pictures it shows, QUICKTRANSFERTYPE_* by position (PUSH_P2M_IMAGECTRL_MODIFY). */
    static final java.util.List<String> PICTURE_ORDERS = java.util.Arrays.asList("", "move", "turn", "zoom", "reset", "delete", "",
            "single", "switch", "multi", "", "minimize");

    /**
     * Its user works on a picture it shows ("move NAME X Y", the centre as shares of the screen; "turn NAME", a quarter
     * turn; "zoom NAME S"; "reset NAME"; "delete NAME"; "single NAME"; "switch NAME"; "multi"; "minimize"; "restore"):
     * PUSH_P2M_IMAGECTRL_MODIFY [order][name\0][floats], minimize [11][1 minimize, 2 restore], multi [9].
     */
    void picture(String line) {
        String[] a = line.trim().split("\\s+");
        int order = a[0].equals("restore") ? 11 : PICTURE_ORDERS.indexOf(a[0]);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(512).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(order);
        if (order == 11) {
            b.putInt(a[0].equals("restore") ? 2 : 1);
        } else if (order != 9) {
            if (order < 1 || a.length < 2 || !files.containsKey(a[1])) {
                log("? picture move|turn|zoom|reset|delete|single|switch NAME (a picture it holds: " + files.keySet() + ")|multi|minimize|restore");
                return;
            }
            b.put(z(a[1]));
            if (order == 1) b.putFloat(Float.parseFloat(a[2])).putFloat(Float.parseFloat(a[3]));
            if (order == 2) b.putFloat(0.5f).putFloat(0.5f).putFloat((float) (Math.PI / 2));
            if (order == 3) b.putFloat(0.5f).putFloat(0.5f).putFloat(Float.parseFloat(a[2])).putFloat(Float.parseFloat(a[2]));
        }
        log("picture " + line.trim());
        for (PcStandIn.Link l : pc.links) if (l.online) l.send(PUSH, 18, java.util.Arrays.copyOf(b.array(), b.position()));
    }

    private void sendV2(PcStandIn.Link link, int sub, int cmd, JsonObject j, byte[] data) {
        byte[] json = (j.toString() + "\n\0").getBytes(StandardCharsets.UTF_8);
        link.send(V2, sub, data == null ? cat(le(cmd), json) : cat(le(cmd), json, data));
    }

    private static JsonObject reply(String name, long crc, long task) {
        JsonObject r = new JsonObject();
        r.addProperty("File_name", name);
        r.addProperty("File_CRC", crc);
        r.addProperty("task_id", task);
        return r;
    }

    static long crc(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data);
        return c.getValue();
    }

    static long u32(byte[] b, int off) {
        return leInt(b, off) & 0xffffffffL;
    }

    static String cString(byte[] b, int off) {
        int end = off;
        while (end < b.length && b[end] != 0) end++;
        return new String(b, off, end - off, StandardCharsets.UTF_8);
    }

    static byte[] z(String s) {
        return (s + '\0').getBytes(StandardCharsets.UTF_8);
    }

    private static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : null;
    }

    private static long num(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsLong() : 0;
    }
}
