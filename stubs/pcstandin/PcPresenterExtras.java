// Stands in for the PC presentation program's speaker notes and the player of the videos on its slides, hooked into PcStandIn.
package pcstandin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The PC's notes per slide and its video player. Answers the phone's notes requests
 * (CONTROL_M2P_PPT PPTCTL_REMARK_REQUEST [page]) with PUSH_P2M_REMARK [page][utf8], and its media orders
 * (CONTROL_M2P_PPT_VLCMEDIA [op]{"id":..,"value":..}) with PUSH_P2M_PPT_VLCMEDIA [op]{json} from each video's state;
 * while a video plays it pushes its position ([PVMO_CURRENT_POS]{"id":..,"value":ms}) about once a second, until it
 * stops, pauses or its slide is left.
 */
public class PcPresenterExtras {
    static final int PUSH_REMARK = 14, PUSH_INTERACTCLASS = 17, PUSH_VLCMEDIA = 43, REMARK_REQUEST = 0x1c, VLCMEDIA = 31;
    /** PPTShellMediaControlOrder codes. */
    static final int PVMO_PLAY = 2, PVMO_PAUSE = 3, PVMO_RESUME = 4, PVMO_STOP = 5, PVMO_CURRENT_POS = 9, PVMO_ADJUST_VOLUME = 10;
    final PcStandIn pc;
    /** Notes of slide i+1. */
    public final List<String> notes = new ArrayList<>();
    /** The length (ms) of the video file its user put on a slide (console "length S"; 0: none given). */
    volatile long videoLength;
    /** The state of each video played, by id. */
    final java.util.Map<Long, Video> videos = new java.util.concurrent.ConcurrentHashMap<>();

    /** A video in the PC's player: position (ms) as of since, volume 0-100, the slide it was played on. */
    static class Video {
        long length, position, since;
        int page;
        int volume = 100;
        volatile boolean playing;
        /** Pushes its position while it plays. */
        Thread clock;

        long position() {
            return Math.min(length, position + (playing ? System.currentTimeMillis() - since : 0));
        }
    }

    PcPresenterExtras(PcStandIn pc, int slideCount) {
        this.pc = pc;
        for (int i = 1; i <= slideCount; i++) notes.add("Notes of slide " + i + "\r\nsay hello");
    }

    /** An order from the phone; answers those it knows. */
    void onOrder(PcStandIn.Link link, int major, int sub, byte[] padding) {
        if (major == PcStandIn.CONTROL && sub == 1 && padding.length >= 8 && PcStandIn.leInt(padding, 0) == REMARK_REQUEST) {
            int page = PcStandIn.leInt(padding, 4);
            String text = page >= 1 && page <= notes.size() ? notes.get(page - 1) : "";
            link.send(PcStandIn.PUSH, PUSH_REMARK, PcStandIn.cat(PcStandIn.le(page), text.getBytes(StandardCharsets.UTF_8)));
        }
        if (major == PcStandIn.CONTROL && sub == VLCMEDIA && padding.length > 4) onMedia(link, PcStandIn.leInt(padding, 0),
                new com.google.gson.JsonParser().parse(PcFiles.cString(padding, 4)).getAsJsonObject());
    }

    /** Plays, pauses, resumes, stops, seeks or sets the volume of a video and answers with its state. */
    void onMedia(PcStandIn.Link link, int op, com.google.gson.JsonObject order) {
        long id = order.get("id").getAsLong();
        Video v = videos.computeIfAbsent(id, k -> new Video());
        v.position = v.position();
        v.since = System.currentTimeMillis();
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.addProperty("id", id);
        if (op == PVMO_PLAY) {
            v.length = videoLength;
            v.position = 0;
            v.page = pc.page;
            answer.addProperty("total_time", v.length);
            answer.addProperty("volume", v.volume);
            answer.addProperty("type", 1);
        } else if (op == PVMO_CURRENT_POS) {
            v.position = Math.max(0, Math.min(v.length, order.get("value").getAsLong()));
            answer.addProperty("value", v.position);
        } else if (op == PVMO_ADJUST_VOLUME) {
            v.volume = Math.max(0, Math.min(100, order.get("value").getAsInt()));
            answer.addProperty("value", v.volume);
        } else if (op == PVMO_STOP) {
            v.position = 0;
        } else if (op != PVMO_PAUSE && op != PVMO_RESUME) {
            return;
        }
        if (op == PVMO_PLAY || op == PVMO_RESUME || op == PVMO_PAUSE || op == PVMO_STOP) v.playing = op == PVMO_PLAY || op == PVMO_RESUME;
        if (v.playing && (v.clock == null || !v.clock.isAlive())) {
            v.clock = new Thread(() -> pushPosition(id, v), "pc-standin-video-" + id);
            v.clock.setDaemon(true);
            v.clock.start();
        }
        PcStandIn.log("video " + id + (v.playing ? " playing" : " not playing") + " at " + v.position + "/" + v.length + " ms, volume " + v.volume + ": answers " + answer);
        link.send(PcStandIn.PUSH, PUSH_VLCMEDIA, PcStandIn.cat(PcStandIn.le(op), answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** From play or resume until pause or stop: the video's position by its clock to every phone, about once a second. */
    void pushPosition(long id, Video v) {
        try {
            while (true) {
                Thread.sleep(1000);
                if (!v.playing) return;
                long position = v.position();
                PcStandIn.log("video " + id + " at " + position + "/" + v.length + " ms");
                byte[] json = ("{\"id\":" + id + ",\"value\":" + position + "}").getBytes(StandardCharsets.UTF_8);
                for (PcStandIn.Link l : pc.links) if (l.online) l.send(PcStandIn.PUSH, PUSH_VLCMEDIA, PcStandIn.cat(PcStandIn.le(PVMO_CURRENT_POS), json));
            }
        } catch (InterruptedException e) {
            // the program closes
        }
    }

    /** The show turned to a page: a video played on another slide stops, as a PC's player does when its slide is left
     * (the phone closes its media control as the slide changes). */
    void onSlide(int page) {
        for (java.util.Map.Entry<Long, Video> e : videos.entrySet()) {
            Video v = e.getValue();
            if (v.page == page || !v.playing && v.position == 0) continue;
            v.playing = false;
            v.position = 0;
            PcStandIn.log("video " + e.getKey() + " stopped: its slide " + v.page + " was left");
        }
    }

    /** Tells every phone where a video sits on the slide (PVMO_RESOURCE_INFO: page, id, x y w h as shares). */
    public void pushMediaResource(int page, long id, float x, float y, float w, float h) {
        String json = "{\"page\":" + page + ",\"res\":[{\"id\":" + id + ",\"position\":[" + x + "," + y + "," + w + "," + h + "]}]}";
        PcStandIn.log("media resource " + json);
        for (PcStandIn.Link l : pc.links) {
            if (l.online) l.send(PcStandIn.PUSH, PUSH_VLCMEDIA, PcStandIn.cat(PcStandIn.le(1), json.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
