package com.nd.pptshell.magicbrush;

import android.view.MotionEvent;

public interface IMagicView {
    boolean onTouchEvent(MotionEvent event);
    /**
     * The Runnable is queued to run later, not run before this returns.
     */
    void queueEvent(Runnable r);
    void onResume();
    void onPause();

    void 	  asyncClean();
    void 	  asyncRefresh();
    void 	  asyncUndo();
    boolean   canClean();
    boolean   canUndo();
    void      clean();
    boolean   delPage(int arg0);
    int       getCurPageNo();
    int       getLineCount();
    boolean   goPage(int arg0);
    boolean   insertPage(int arg0);
    void      refresh();
    /**
     * Failures are reported through the callback argument; there is no return value.
     */
    void      savePng(String arg0, IBrushErrorCallback arg1);
    void      scale(float arg0, float arg1);
    void      setBrushErrorCallback(IBrushErrorCallback callback);
    void      setBrushStateCallback(IBrushStateCallback callback);
    void      setEraserWidth(int arg0);
    void      setLightBgColor(int arg0);
    void      setLightBgWidth(int arg0);
    void      setLightColor(int arg0);
    /**
     * BrushFacade.setMagicMode passes its mode argument here.
     */
    void      setLightWidth(int arg0);
    void      setMode(int arg0);
    void      setParticleColor(int arg0);
    void      setSmileSize(int arg0);
    void      setStrokeColor(int arg0);
    void      setStrokeWidth(int arg0);
    void      setOnTouchEvent(ITouchEvent onTouchEvent);
    /**
     * Mirrors MagicBrush.setSendChannelState, which passes the flag to native code.
     */
    void      setSendChannelState(boolean open);
    void 	  translate(float arg0, float arg1);
    void 	  undo();
    void 	  use();

    void      destroy();
    int       getMode();
    void      rotate(float arg0);

}
