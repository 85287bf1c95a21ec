/*
 * Thin Java facade over a native brush: each method forwards its arguments unchanged to one native
 * call and returns that call's result. The constructor creates a native brush for a business id,
 * keeps the returned handle and makes it current. Only create, use and destroy pass the handle.
 * The other calls carry none, so they reach whichever brush the last use selected.
 */
package com.nd.pptshell.magicbrush;

class RemoteMagicBrush extends MagicBrush {
    private static final String TAG = "RemoteMagicBrush";

    private int mId; // handle returned by nativeCreateMagicBrush

    public RemoteMagicBrush(int businessId) {
        mId = nativeCreateMagicBrush(businessId);
        // make mId the current magic brush
        nativeUseMagicBrush(mId);
    }

    /**
     * Passes the handle explicitly, so this brush is destroyed even when another one is current;
     * mId keeps its old value afterwards.
     */
    public void destroyMagicBrush() {
        nativeDestroyMagicBrush(mId);
    }

    public void init() {
        nativeInit();
    }

    /**
     * Reselects this brush, since later handle-free calls go to whichever brush was used last.
     */
    public void use() {
        nativeUseMagicBrush(mId);
    }

    /**
     * Both views pass 1.0 as the ratio along with the surface size.
     */
    public void updateViewSize(float width, float height, float ratio) {
        nativeUpdateViewSize(width, height, ratio);
    }

    public void setBrushMode(int mode) {
        nativeSetBrushMode(mode);
    }

    public void setStrokeColor(int color) {
        nativeSetStrokeColor(color);
    }

    public void setLightColor(int color) {
        nativeSetLightColor(color);
    }

    public void setLightBgColor(int color) {
        nativeSetLightBgColor(color);
    }

    public void setStrokeWidth(int width) {
        nativeSetStrokeWidth(width);
    }

    public void setLightWidth(int width) {
        nativeSetLightWidth(width);
    }

    public void setLightBgWidth(int width) {
        nativeSetLightBgWidth(width);
    }

    public void setSmileSize(int size) {
        nativeSetSmileSize(size);
    }

    public void setEraserWidth(int width) {
        nativeSetEraserWidth(width);
    }

    public void setParticleColor(int color) {
        nativeSetParticleColor(color);
    }

    public int getCurPageNo() {
        return nativeGetCurPageNo();
    }

    public void clean() {
        nativeClean();
    }

    public void undo() {
        nativeUndo();
    }

    public boolean canClean() {
        return nativeCanClean();
    }

    public boolean canUndo() {
        return nativeCanUndo();
    }

    public void refresh() {
        nativeRefresh();
    }

    public int getLineCount() {
        return nativeGetLineCount();
    }

    public boolean goPage(int No) {
        return nativeGoPage(No);
    }

    public boolean delPage(int pageNo) {
        return nativeDelPage(pageNo);
    }

    public boolean insertPage(int pageNo) {
        return nativeInsertPage(pageNo);
    }

    /**
     * action is MotionEvent's DOWN, UP or MOVE, as filtered by the views, with x and y in view
     * coordinates.
     */
    public void motion(int action, float x, float y) {
        nativeOnMotion(action, x, y);
    }

    public void motion(float data[][]) {
        nativeOnMotionEx(data);
    }

    /**
     * dt is in seconds; both views convert from milliseconds before calling.
     */
    public void draw(float dt) {
        nativeDraw(dt);
    }

    /**
     * The width and height arrive as fractions of the parent view's size, as computed by
     * MagicTextureView.
     */
    public void setWindowSize(float width, float height) {
        nativeSetWindowSize(width, height);
    }

    public void setWindowPosition(float x, float y) {
        nativeSetWindowPosition(x, y);
    }

    public void setWindowRotate(float angle) {
        nativeSetWindowRotate(angle);
    }

    public void setWindowsCallback(IWindowCallback callback) {
        nativeSetWindowsCallback(callback);
    }

    public void setBrushStateCallback(IBrushStateCallback callback) {
        nativeSetBrushStateCallback(callback);
    }

    public void setBrushErrorCallback(IBrushErrorCallback callback) {
        nativeSetBrushErrorCallback(callback);
    }

    /**
     * Returns the native result code unchanged; both views pass it to the caller's error callback.
     */
    public int savePng(String filepath) {
        return nativeSavePng(filepath);
    }
}
