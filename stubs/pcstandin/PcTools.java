// Stands in for the PC presentation program's pointing tools side (spotlight, magnifier, videos on slides), hooked into PcStandIn.
package pcstandin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Changes made on the PC to its spotlight (PUSH_P2M_SPOTLIGHT [op][args]) and magnifier
 * (PUSH_P2M_MAGNIFIER_V2 [op][args]) and the videos on a slide (PUSH_P2M_VIDEO_LIST [page][x y w h]...),
 * pushed to every phone, and the slide size of the show when it begins. The tool bits it reports on USER_ONLINE come from the system property
 * pcstandin.toolVersion (an older PC lacks some tools), else the given default.
 */
public class PcTools {
    static final int PUSH_VIDEO_LIST = 8, PUSH_PLAY_SIZE = 22, PUSH_SPOTLIGHT = 13, PUSH_MAGNIFIER_V2 = 34;
    /** PPTShellControlSpotlight and PPTShellControlNewMagnifierOrder codes. */
    public static final int SPOTLIGHT_SWITCH = 2, SPOTLIGHT_MOVE = 4, SPOTLIGHT_OPEN_LIGHT = 5, SPOTLIGHT_CLOSE_LIGHT = 6,
            MAGNIFIER_MOVE = 2, MAGNIFIER_SPOTLIGHT = 5;
    final PcStandIn pc;

    PcTools(PcStandIn pc) {
        this.pc = pc;
    }

    /** The show's slide size as played (PUSH_P2M_SLTDE_PLAY_SIZE [width][height][orientation]). */
    void onPlayBegin(PcStandIn.Link link) {
        link.send(PcStandIn.PUSH, PUSH_PLAY_SIZE, PcStandIn.cat(PcStandIn.le(1920), PcStandIn.le(1080), PcStandIn.le(0)));
    }

    static int toolVersion(int dflt) {
        return Integer.getInteger("pcstandin.toolVersion", dflt);
    }

    /** The spotlight changed on the PC: op, then int or float arguments as given. */
    public void pushSpotlight(int op, Number... args) {
        push(PUSH_SPOTLIGHT, "spotlight", op, args);
    }

    /** The magnifier changed on the PC: op, then int or float arguments as given. */
    public void pushMagnifier(int op, Number... args) {
        push(PUSH_MAGNIFIER_V2, "magnifier", op, args);
    }

    /** The videos of a slide: x, y, w, h of each as shares of the slide. */
    public void pushVideoList(int page, float... xywh) {
        PcStandIn.log("video list page " + page + ": " + xywh.length / 4 + " videos");
        ByteBuffer b = ByteBuffer.allocate(4 + 4 * xywh.length).order(ByteOrder.LITTLE_ENDIAN).putInt(page);
        for (float f : xywh) b.putFloat(f);
        for (PcStandIn.Link l : pc.links) if (l.online) l.send(PcStandIn.PUSH, PUSH_VIDEO_LIST, b.array());
    }

    private void push(int sub, String tool, int op, Number... args) {
        PcStandIn.log(tool + " op " + op + " " + java.util.Arrays.toString(args));
        ByteBuffer b = ByteBuffer.allocate(4 + 4 * args.length).order(ByteOrder.LITTLE_ENDIAN).putInt(op);
        for (Number n : args) {
            if (n instanceof Float) b.putFloat(n.floatValue());
            else b.putInt(n.intValue());
        }
        for (PcStandIn.Link l : pc.links) if (l.online) l.send(PcStandIn.PUSH, sub, b.array());
    }
}
