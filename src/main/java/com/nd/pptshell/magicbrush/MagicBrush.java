/*
 * Bridges Java to the LibMagicBrush drawing functions. Each protected native* method forwards its
 * arguments unchanged to the static LibMagicBrush method of the same name. Subclasses use these to
 * create, select and draw brushes, feed touches, set colors and widths, manage pages and register
 * callbacks. Data exchanged with remote clients runs through static state shared by the whole
 * process: incoming bytes go in through handleRemoteData, and outgoing bytes come back through
 * callbackFromNative to the single SendChannel set with setSendChannel. Asset data is loaded by
 * key through Load.
 */
package com.nd.pptshell.magicbrush;

import com.nd.sdp.imapp.fix.Hack;

import libmagicbrush.LibMagicBrush;

/** The native library's calls go to LibMagicBrush (stubs/), its stand-in. */
public class MagicBrush {

    /**
     * These three codes equal Android's MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE (0, 1
     * and 2).
     */
    public static final int BRUSH_DOWN = 0;
    public static final int BRUSH_UP = 1;
    public static final int BRUSH_MOVE = 2;

    /**
     * Outgoing transport that receives the target client id and the bytes to deliver.
     */
    public interface SendChannel {
        void send(String clientId, byte[] data);
    }

    /**
     * There is one channel for the whole process. Setting it again replaces the previous channel,
     * and while it is null, outgoing data is dropped.
     */
    private static SendChannel sSendChannel;

    public MagicBrush() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * length is passed alongside the array; MagicHelper passes the full array length.
     */
    public static void Load(String key, byte[] data, int length) {
        nativeLoadWithMem(key, data, length);
    }

    public static void setSendChannel(SendChannel sendChannel) {
        sSendChannel = sendChannel;
    }

    /**
     * offset and length select a slice of data, so a larger receive buffer can be passed as is.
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
    protected void nativeDraw(float delta) {
        LibMagicBrush.nativeDraw(delta);
    }

    protected void nativeInit() {
        LibMagicBrush.nativeInit();
    }

    protected int nativeCreateMagicBrush(int id) {
        return LibMagicBrush.nativeCreateMagicBrush(id);
    }

    protected void nativeUseMagicBrush(int id) {
        LibMagicBrush.nativeUseMagicBrush(id);
    }

    protected void nativeDestroyMagicBrush(int id) {
        LibMagicBrush.nativeDestroyMagicBrush(id);
    }

    /**
     * send viewsize parameter
     *
     * @param w        width
     * @param h        height
     * @param centerle view centerle value
     */
    protected void nativeUpdateViewSize(float w, float h, float centerle) {
        LibMagicBrush.nativeUpdateViewSize(w, h, centerle);
    }

    protected void nativeOnMotion(int action, float x, float y) {
        LibMagicBrush.nativeOnMotion(action, x, y);
    }

    protected void nativeOnMotionEx(float[][] value) {
        LibMagicBrush.nativeOnMotionEx(value);
    }

    protected void nativeSetBrushMode(int mode) {
        LibMagicBrush.nativeSetBrushMode(mode);
    }

    protected void nativeSetStrokeWidth(int width) {
        LibMagicBrush.nativeSetStrokeWidth(width);
    }

    protected void nativeSetStrokeColor(int color) {
        LibMagicBrush.nativeSetStrokeColor(color);
    }

    /**
     * magic brush
     */
    protected void nativeSetLightWidth(int width) {
        LibMagicBrush.nativeSetLightWidth(width);
    }

    protected void nativeSetLightColor(int color) {
        LibMagicBrush.nativeSetLightColor(color);
    }

    protected void nativeSetLightBgWidth(int width) {
        LibMagicBrush.nativeSetLightBgWidth(width);
    }

    protected void nativeSetLightBgColor(int color) {
        LibMagicBrush.nativeSetLightBgColor(color);
    }

    /**
     * particle color
     * like nativeSetLightColor
     */
    protected void nativeSetParticleColor(int color) {
        LibMagicBrush.nativeSetParticleColor(color);
    }

    protected void nativeSetSmileSize(int size) {
        LibMagicBrush.nativeSetSmileSize(size);
    }

    protected void nativeSetEraserWidth(int width) {
        LibMagicBrush.nativeSetEraserWidth(width);
    }

    /**
     * stroke line count
     *
     * @return int
     */
    protected int nativeGetLineCount() {
        return LibMagicBrush.nativeGetLineCount();
    }

    /**
     * whether the current brush can undo
     */
    protected boolean nativeCanUndo() {
        return LibMagicBrush.nativeCanUndo();
    }

    /**
     * whether the current brush can clean
     *
     * @return bool
     */
    protected boolean nativeCanClean() {
        return LibMagicBrush.nativeCanClean();
    }

    /**
     * The callback object is handed straight to LibMagicBrush.
     */
    protected void nativeSetBrushStateCallback(IBrushStateCallback mode) {
        LibMagicBrush.nativeSetBrushStateCallback(mode);
    }

    protected void nativeSetBrushErrorCallback(IBrushErrorCallback callback) {
        LibMagicBrush.nativeSetBrushErrorCallback(callback);
    }

    protected void nativeSetWindowSize(float width, float height) {
        LibMagicBrush.nativeSetWindowSize(width, height);
    }

    protected void nativeSetWindowPosition(float x, float y) {
        LibMagicBrush.nativeSetWindowPosition(x, y);
    }

    protected void nativeSetWindowRotate(float angle) {
        LibMagicBrush.nativeSetWindowRotate(angle);
    }

    protected void nativeRefresh() {
        LibMagicBrush.nativeRefresh();
    }

    protected void nativeUndo() {
        LibMagicBrush.nativeUndo();
    }

    protected void nativeClean() {
        LibMagicBrush.nativeClean();
    }

    protected void nativeSetWindowsCallback(IWindowCallback callback) {
        LibMagicBrush.nativeSetWindowsCallback(callback);
    }

    protected int nativeGetCurPageNo() {
        return LibMagicBrush.nativeGetCurPageNo();
    }

    protected boolean nativeDelPage(int no) {
        return LibMagicBrush.nativeDelPage(no);
    }

    protected boolean nativeGoPage(int no) {
        return LibMagicBrush.nativeGoPage(no);
    }

    protected boolean nativeInsertPage(int no) {
        return LibMagicBrush.nativeInsertPage(no);
    }

    /**
     * Returns LibMagicBrush's int result unchanged, whereas IMagicView.savePng takes an error
     * callback and returns nothing.
     */
    protected int nativeSavePng(String url) {
        return LibMagicBrush.nativeSavePng(url);
    }

    private static final void nativeLoadWithMem(String key, byte[] buff, int length) {
        LibMagicBrush.nativeLoadWithMem(key, buff, length);
    }

    private static final void nativeHandleRemoteData(byte[] data, int offset, int length, String clientId) {
        LibMagicBrush.nativeHandleRemoteData(data, offset, length, clientId);
    }

    protected void nativeSetSendChannelState(boolean open) {
        LibMagicBrush.nativeSetSendChannelState(open);
    }

    // 由native层回调，将数据交给发送通道
    private static void callbackFromNative(String clientId, byte[] data) {
        // The shared channel is read at call time, so the channel set when the data arrives is the
        // one used. If no channel is set, the data is discarded without an error.
        if (sSendChannel != null) {
            sSendChannel.send(clientId, data);
        }
    }

}
