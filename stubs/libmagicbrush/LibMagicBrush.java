// Stands in for the native library libmagicbrush (the JNI side of com.nd.pptshell.magicbrush.MagicBrush): brushes, strokes, undo, pages, remote sync.
package libmagicbrush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The library's state in Java. Calls without a handle act on the brush made current with
 * nativeUseMagicBrush. A brush keeps pages of strokes (points as view ratios; undo takes back the last one);
 * while its send channel is open (from creation) every local change is encoded as a packet and handed to
 * MagicBrush.callbackFromNative, and packets from the PC (nativeHandleRemoteData) are applied and
 * reported through the state and window callbacks. Packet: [int op][args, little-endian].
 */
public final class LibMagicBrush {
    public static final int OP_DOWN = 0, OP_UP = 1, OP_MOVE = 2, OP_MODE = 3, OP_COLOR = 4, OP_WIDTH = 5, OP_UNDO = 6,
            OP_CLEAN = 7, OP_GO_PAGE = 8, OP_INSERT_PAGE = 9, OP_DEL_PAGE = 10, OP_WINDOW_SIZE = 11, OP_WINDOW_POS = 12,
            OP_WINDOW_ROTATE = 13;
    static final int MODE_ERASER = 3;

    /** A stroke: its mode, colour and width handles and its points (x, y as view ratios). */
    public static final class Stroke {
        public final int mode, color, width;
        public final List<float[]> points = new ArrayList<>();

        Stroke(int mode, int color, int width) {
            this.mode = mode;
            this.color = color;
            this.width = width;
        }
    }

    public static final class Brush {
        final int businessId;
        int mode, strokeColor, strokeWidth, lightColor, lightWidth, lightBgColor, lightBgWidth, particleColor, smileSize,
                eraserWidth;
        float viewW = 1, viewH = 1, winW = 1, winH = 1, winX, winY, rotate;
        boolean inited, sendOpen = true; // the channel is open until setSendChannelState(false)
        long frames;
        final List<List<Stroke>> pages = new ArrayList<>();
        int page;
        Stroke current;
        Object stateCallback, errorCallback, windowCallback;

        Brush(int businessId) {
            this.businessId = businessId;
            pages.add(new ArrayList<Stroke>());
        }

        public List<Stroke> strokes() {
            return pages.get(page);
        }
    }

    static final Map<Integer, Brush> brushes = new HashMap<>();
    static final Map<String, byte[]> textures = new HashMap<>();
    static int nextHandle = 1;
    static Brush cur;

    private LibMagicBrush() {
    }

    public static synchronized void nativeLoadWithMem(String key, byte[] buff, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(buff, 0, copy, 0, length);
        textures.put(key, copy);
    }

    public static synchronized int nativeCreateMagicBrush(int id) {
        int h = nextHandle++;
        brushes.put(h, new Brush(id));
        return h;
    }

    public static synchronized void nativeUseMagicBrush(int id) {
        if (brushes.containsKey(id)) cur = brushes.get(id);
    }

    public static synchronized void nativeDestroyMagicBrush(int id) {
        Brush b = brushes.remove(id);
        if (b == cur) cur = null;
    }

    public static synchronized void nativeInit() {
        if (cur != null) cur.inited = true;
    }

    public static synchronized void nativeDraw(float delta) {
        if (cur != null) cur.frames++;
    }

    public static synchronized void nativeUpdateViewSize(float w, float h, float ratio) {
        if (cur == null || w <= 0 || h <= 0) return;
        cur.viewW = w * ratio;
        cur.viewH = h * ratio;
    }

    public static synchronized void nativeOnMotion(int action, float x, float y) {
        if (cur == null) return;
        float rx = x / cur.viewW, ry = y / cur.viewH;
        motion(cur, action, rx, ry);
        send(cur, ints(action), floats(rx, ry));
    }

    /** Each row: {action, x, y} in view pixels. */
    public static void nativeOnMotionEx(float[][] value) {
        for (float[] v : value) nativeOnMotion((int) v[0], v[1], v[2]);
    }

    static void motion(Brush b, int action, float rx, float ry) {
        if (b.mode == MODE_ERASER) {
            if (action == OP_DOWN || action == OP_MOVE) erase(b, rx, ry);
            return;
        }
        if (action == OP_DOWN) {
            b.current = new Stroke(b.mode, b.mode == 1 ? b.lightColor : b.strokeColor, b.mode == 1 ? b.lightWidth
                    : b.mode == 2 ? b.smileSize : b.strokeWidth);
            b.current.points.add(new float[]{rx, ry});
            b.strokes().add(b.current);
        } else if (b.current != null) {
            b.current.points.add(new float[]{rx, ry});
            if (action == OP_UP) b.current = null;
        }
    }

    /** Removes the strokes passing within the eraser's reach (its width handle, in hundredths of the view). */
    static void erase(Brush b, float rx, float ry) {
        float reach = 0.01f * (1 + Math.max(0, b.eraserWidth - 8));
        List<Stroke> keep = new ArrayList<>();
        for (Stroke s : b.strokes()) {
            boolean hit = false;
            for (float[] p : s.points) hit |= Math.hypot(p[0] - rx, p[1] - ry) <= reach;
            if (!hit) keep.add(s);
        }
        if (keep.size() != b.strokes().size()) {
            b.strokes().clear();
            b.strokes().addAll(keep);
        }
    }

    public static synchronized void nativeSetBrushMode(int mode) {
        if (cur == null) return;
        cur.mode = mode;
        send(cur, ints(OP_MODE, mode), null);
    }

    public static synchronized void nativeSetStrokeWidth(int width) {
        if (cur != null) setWidth(cur, 0, width);
    }

    public static synchronized void nativeSetStrokeColor(int color) {
        if (cur != null) setColor(cur, 0, color);
    }

    public static synchronized void nativeSetLightWidth(int width) {
        if (cur != null) setWidth(cur, 1, width);
    }

    public static synchronized void nativeSetLightColor(int color) {
        if (cur != null) setColor(cur, 1, color);
    }

    public static synchronized void nativeSetLightBgWidth(int width) {
        if (cur != null) cur.lightBgWidth = width;
    }

    public static synchronized void nativeSetLightBgColor(int color) {
        if (cur != null) cur.lightBgColor = color;
    }

    public static synchronized void nativeSetParticleColor(int color) {
        if (cur != null) cur.particleColor = color;
    }

    public static synchronized void nativeSetSmileSize(int size) {
        if (cur != null) setWidth(cur, 2, size);
    }

    public static synchronized void nativeSetEraserWidth(int width) {
        if (cur != null) setWidth(cur, MODE_ERASER, width);
    }

    static void setColor(Brush b, int type, int color) {
        if (type == 1) b.lightColor = color;
        else b.strokeColor = color;
        send(b, ints(OP_COLOR, type, color), null);
    }

    static void setWidth(Brush b, int type, int width) {
        if (type == 1) b.lightWidth = width;
        else if (type == 2) b.smileSize = width;
        else if (type == MODE_ERASER) b.eraserWidth = width;
        else b.strokeWidth = width;
        send(b, ints(OP_WIDTH, type, width), null);
    }

    public static synchronized int nativeGetLineCount() {
        return cur == null ? 0 : cur.strokes().size();
    }

    public static synchronized boolean nativeCanUndo() {
        return cur != null && !cur.strokes().isEmpty();
    }

    public static synchronized boolean nativeCanClean() {
        return cur != null && !cur.strokes().isEmpty();
    }

    public static synchronized void nativeSetBrushStateCallback(Object callback) {
        if (cur != null) cur.stateCallback = callback;
    }

    public static synchronized void nativeSetBrushErrorCallback(Object callback) {
        if (cur != null) cur.errorCallback = callback;
    }

    public static synchronized void nativeSetWindowsCallback(Object callback) {
        if (cur != null) cur.windowCallback = callback;
    }

    public static synchronized void nativeSetWindowSize(float width, float height) {
        if (cur == null) return;
        cur.winW = width;
        cur.winH = height;
        send(cur, ints(OP_WINDOW_SIZE), floats(width, height));
    }

    public static synchronized void nativeSetWindowPosition(float x, float y) {
        if (cur == null) return;
        cur.winX = x;
        cur.winY = y;
        send(cur, ints(OP_WINDOW_POS), floats(x, y));
    }

    public static synchronized void nativeSetWindowRotate(float angle) {
        if (cur == null) return;
        cur.rotate = angle;
        send(cur, ints(OP_WINDOW_ROTATE), floats(angle));
    }

    public static synchronized void nativeRefresh() {
        if (cur != null) cur.frames++;
    }

    /** Takes back the last stroke of the page. */
    public static synchronized void nativeUndo() {
        if (cur == null || cur.strokes().isEmpty()) return;
        cur.strokes().remove(cur.strokes().size() - 1);
        send(cur, ints(OP_UNDO), null);
    }

    public static synchronized void nativeClean() {
        if (cur == null) return;
        cur.strokes().clear();
        send(cur, ints(OP_CLEAN), null);
    }

    public static synchronized int nativeGetCurPageNo() {
        return cur == null ? 0 : cur.page;
    }

    public static synchronized boolean nativeDelPage(int no) {
        if (cur == null || no < 0 || no >= cur.pages.size() || cur.pages.size() == 1) return false;
        cur.pages.remove(no);
        cur.page = Math.min(cur.page, cur.pages.size() - 1);
        send(cur, ints(OP_DEL_PAGE, no), null);
        return true;
    }

    /** Goes to a page; pages up to the one asked for are made as needed (one per slide). */
    public static synchronized boolean nativeGoPage(int no) {
        if (cur == null || no < 0) return false;
        while (cur.pages.size() <= no) {
            cur.pages.add(new ArrayList<Stroke>());
        }
        cur.page = no;
        cur.current = null;
        send(cur, ints(OP_GO_PAGE, no), null);
        return true;
    }

    public static synchronized boolean nativeInsertPage(int no) {
        if (cur == null || no < 0 || no > cur.pages.size()) return false;
        cur.pages.add(no, new ArrayList<Stroke>());
        send(cur, ints(OP_INSERT_PAGE, no), null);
        return true;
    }

    /** Draws the page's strokes into a PNG of the view's size; 0 on success, 1 when nothing could be written. */
    public static synchronized int nativeSavePng(String url) {
        if (cur == null) return 1;
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, (int) cur.viewW), Math.max(1, (int) cur.viewH), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        for (Stroke s : cur.strokes()) {
            p.setStrokeWidth(2 + s.width);
            for (int i = 1; i < s.points.size(); i++) {
                float[] a = s.points.get(i - 1), b = s.points.get(i);
                c.drawLine(a[0] * cur.viewW, a[1] * cur.viewH, b[0] * cur.viewW, b[1] * cur.viewH, p);
            }
        }
        try (FileOutputStream out = new FileOutputStream(url)) {
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static synchronized void nativeSetSendChannelState(boolean open) {
        if (cur != null) cur.sendOpen = open;
    }

    /** A packet from the PC: applied to the current brush and reported to its callbacks. */
    public static synchronized void nativeHandleRemoteData(byte[] data, int offset, int length, String clientId) {
        if (cur == null || length < 4) return;
        ByteBuffer in = ByteBuffer.wrap(data, offset, length).order(ByteOrder.LITTLE_ENDIAN);
        Brush b = cur;
        boolean open = b.sendOpen;
        b.sendOpen = false; // applying a remote change does not echo it back
        try {
            int op = in.getInt();
            if (op == OP_DOWN || op == OP_MOVE || op == OP_UP) {
                motion(b, op, in.getFloat(), in.getFloat());
                call(b.windowCallback, "onRequestRenderFromRemote");
            } else if (op == OP_MODE) {
                b.mode = in.getInt();
                call(b.stateCallback, "onBrushModeFromRemote", b.mode);
            } else if (op == OP_COLOR) {
                int type = in.getInt(), color = in.getInt();
                setColor(b, type, color);
                call(b.stateCallback, "onColorChangeFromRemote", type, color);
            } else if (op == OP_WIDTH) {
                int type = in.getInt(), width = in.getInt();
                setWidth(b, type, width);
                call(b.stateCallback, "onWidthChangeFromRemote", type, width);
            } else if (op == OP_UNDO) {
                nativeUndo();
            } else if (op == OP_CLEAN) {
                nativeClean();
            } else if (op == OP_GO_PAGE) {
                nativeGoPage(in.getInt());
            } else if (op == OP_WINDOW_ROTATE) {
                b.rotate = in.getFloat();
                call(b.windowCallback, "onRotateFromRemote", b.rotate);
            } else if (op == OP_WINDOW_SIZE) {
                b.winW = in.getFloat();
                b.winH = in.getFloat();
                call(b.windowCallback, "onSizeFromRemote", b.winW, b.winH);
            } else if (op == OP_WINDOW_POS) {
                b.winX = in.getFloat();
                b.winY = in.getFloat();
                call(b.windowCallback, "onTranslateFromRemote", b.winX, b.winY);
            }
            call(b.stateCallback, "onCanUndoChangeFromRemote", !b.strokes().isEmpty());
            call(b.stateCallback, "onCanCleanChangeFromRemote", !b.strokes().isEmpty());
        } finally {
            b.sendOpen = open;
        }
    }

    static void call(Object target, String name, Object... args) {
        if (target == null) return;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.invoke(target, args);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    /** Hands a packet to the Java side as the library's JNI callback does. */
    static void send(Brush b, byte[] head, byte[] tail) {
        if (!b.sendOpen) return;
        byte[] data = new byte[head.length + (tail == null ? 0 : tail.length)];
        System.arraycopy(head, 0, data, 0, head.length);
        if (tail != null) System.arraycopy(tail, 0, data, head.length, tail.length);
        try {
            Method m = Class.forName("com.nd.pptshell.magicbrush.MagicBrush").getDeclaredMethod("callbackFromNative", String.class, byte[].class);
            m.setAccessible(true);
            m.invoke(null, String.valueOf(b.businessId), data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] ints(int... v) {
        ByteBuffer bb = ByteBuffer.allocate(4 * v.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int i : v) bb.putInt(i);
        return bb.array();
    }

    static byte[] floats(float... v) {
        ByteBuffer bb = ByteBuffer.allocate(4 * v.length).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : v) bb.putFloat(f);
        return bb.array();
    }
}
