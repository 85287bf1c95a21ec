// Stands in for the PC presentation program's speaker notes and classroom side (class packets), hooked into PcStandIn.
package pcstandin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The PC's notes per slide and its classroom packets. Answers the phone's notes requests
 * (CONTROL_M2P_PPT PPTCTL_REMARK_REQUEST [page]) with PUSH_P2M_REMARK [page][utf8], and pushes class
 * packets PUSH_P2M_INTERACTCLASS [type][cmd][value] and magic-brush strokes drawn on the PC
 * (PUSH_P2M_MAGICBRUSH [1][op][x][y], points as shares of the slide) to every phone.
 */
public class PcPresenterExtras {
    static final int PUSH_REMARK = 14, PUSH_INTERACTCLASS = 17, PUSH_MAGICBRUSH = 42, PUSH_VLCMEDIA = 43, REMARK_REQUEST = 0x1c, VLCMEDIA = 31, PVMO_PLAY = 2;
    final PcStandIn pc;
    /** Notes of slide i+1. */
    public final List<String> notes = new ArrayList<>();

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
        if (major == PcStandIn.CONTROL && sub == VLCMEDIA && padding.length > 4 && PcStandIn.leInt(padding, 0) == PVMO_PLAY) { // plays the video: its length (ms) and volume
            String id = new String(padding, 4, padding.length - 4, StandardCharsets.UTF_8).replaceAll("(?s).*\"id\":(\\d+).*", "$1");
            link.send(PcStandIn.PUSH, PUSH_VLCMEDIA, PcStandIn.cat(PcStandIn.le(PVMO_PLAY), ("{\"id\":" + id + ",\"total_time\":60000,\"volume\":50,\"type\":1}").getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** Pushes a class packet: interact-class type, operation and one int value. */
    public void pushClassPacket(int type, int cmd, int value) {
        PcStandIn.log("class packet type=" + type + " cmd=" + cmd + " value=" + value);
        for (PcStandIn.Link l : pc.links) {
            if (l.online) l.send(PcStandIn.PUSH, PUSH_INTERACTCLASS, PcStandIn.cat(PcStandIn.le(type), PcStandIn.le(cmd), PcStandIn.le(value)));
        }
    }

    /** Draws a stroke on the PC (x, y pairs as shares of the slide) and sends it to every phone. */
    public void pushMagicBrushStroke(float... xy) {
        PcStandIn.log("magic brush stroke of " + xy.length / 2 + " points");
        for (int i = 0; i < xy.length; i += 2) {
            int op = i == 0 ? 0 : i == xy.length - 2 ? 1 : 2; // down, up, move
            byte[] point = java.nio.ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(op).putFloat(xy[i]).putFloat(xy[i + 1]).array();
            for (PcStandIn.Link l : pc.links) if (l.online) l.send(PcStandIn.PUSH, PUSH_MAGICBRUSH, PcStandIn.cat(PcStandIn.le(1), point));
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
