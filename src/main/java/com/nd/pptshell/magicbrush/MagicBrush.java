package com.nd.pptshell.magicbrush;

import com.nd.sdp.imapp.fix.Hack;

public class MagicBrush {

    /**
     * Same values as MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE, so the action codes can
     * be passed through unchanged.
     */
    public static final int BRUSH_DOWN = 0;
    public static final int BRUSH_UP = 1;
    public static final int BRUSH_MOVE = 2;

    static {
        // Runs when the class initializes. If the library cannot be found, that throws
        // UnsatisfiedLinkError, and no native method here can be used.
        System.loadLibrary("magicbrush");
    }

    public interface SendChannel {
        void send(String clientId, byte[] data);
    }

    /**
     * Static, so all instances share one channel, and each setSendChannel call replaces the
     * previous one.
     */
    private static SendChannel sSendChannel;

    public MagicBrush() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The length is passed separately; MagicHelper.Load passes the whole array length.
     */
    public static void Load(String key, byte[] data, int length) {
        nativeLoadWithMem(key, data, length);
    }

    public static void setSendChannel(SendChannel sendChannel) {
        sSendChannel = sendChannel;
    }

    /**
     * offset and length let a caller hand over a slice of a larger buffer without copying it.
     */
    public static final void handleRemoteData(byte[] data, int offset, int length, String clientId) {
        nativeHandleRemoteData(data, offset, length, clientId);
    }

    public final void setSendChannelState(boolean open) {
        nativeSetSendChannelState(open);
    }

    /**
     * @param delta 渲染的时间间隔
     */
    protected native void nativeDraw(float delta);

    protected native void nativeInit();

    protected native int nativeCreateMagicBrush(int id);

    protected native void nativeUseMagicBrush(int id);

    protected native void nativeDestroyMagicBrush(int id);

    /**
     * send viewsize parameter
     *
     * @param w        width
     * @param h        height
     * @param centerle view centerle value
     */
    protected native void nativeUpdateViewSize(float w, float h, float centerle);

    protected native void nativeOnMotion(int action, float x, float y);

    protected native void nativeOnMotionEx(float[][] value);

    protected native void nativeSetBrushMode(int mode);

    protected native void nativeSetStrokeWidth(int width);

    protected native void nativeSetStrokeColor(int color);

    /**
     * magic brush
     */
    protected native void nativeSetLightWidth(int width);

    protected native void nativeSetLightColor(int color);

    protected native void nativeSetLightBgWidth(int width);

    protected native void nativeSetLightBgColor(int color);

    /**
     * particle color
     * like nativeSetLightColor
     */
    protected native void nativeSetParticleColor(int color);

    protected native void nativeSetSmileSize(int size);

    protected native void nativeSetEraserWidth(int width);

    /**
     * stroke line count
     *
     * @return int
     */
    protected native int nativeGetLineCount();

    /**
     * whether the current brush can undo
     */
    protected native boolean nativeCanUndo();

    /**
     * whether the current brush can clean
     *
     * @return bool
     */
    protected native boolean nativeCanClean();

    protected native void nativeSetBrushStateCallback(IBrushStateCallback mode);

    protected native void nativeSetBrushErrorCallback(IBrushErrorCallback callback);

    protected native void nativeSetWindowSize(float width, float height);

    protected native void nativeSetWindowPosition(float x, float y);

    protected native void nativeSetWindowRotate(float angle);

    protected native void nativeRefresh();

    protected native void nativeUndo();

    protected native void nativeClean();

    protected native void nativeSetWindowsCallback(IWindowCallback callback);

    protected native int nativeGetCurPageNo();

    protected native boolean nativeDelPage(int no);

    protected native boolean nativeGoPage(int no);

    protected native boolean nativeInsertPage(int no);

    protected native int nativeSavePng(String url);

    private static final native void nativeLoadWithMem(String key, byte[] buff, int length);

    private static final native void nativeHandleRemoteData(byte[] data, int offset, int length, String clientId);

    protected native void nativeSetSendChannelState(boolean open);

    // 由native层回调，将数据交给发送通道
    private static void callbackFromNative(String clientId, byte[] data) {
        if (sSendChannel != null) {
            sSendChannel.send(clientId, data);
        }
    }

}
