/*
 * Contract of the drawing view that BrushFacade and other callers drive. Brush mode, colors and
 * widths are set through the set* methods using BrushConfig codes. Strokes are managed with undo,
 * clean and refresh, each of which also has an async form, and drawing is organised in numbered
 * pages. State changes and errors come back through the IBrushStateCallback and
 * IBrushErrorCallback given to the view.
 */
package com.nd.pptshell.magicbrush;

import android.view.MotionEvent;

public interface IMagicView {
    boolean onTouchEvent(MotionEvent event);
    void queueEvent(Runnable r);
    void onResume();
    void onPause();

    void 	  asyncClean();
    void 	  asyncRefresh();
    void 	  asyncUndo();
    boolean   canClean();
    boolean   canUndo();
    void      clean();
    boolean   delPage(int pageNo);
    int       getCurPageNo();
    int       getLineCount();
    boolean   goPage(int pageNo);
    boolean   insertPage(int pageNo);
    void      refresh();
    void      savePng(String filepath, IBrushErrorCallback callback);
    void      scale(float x, float y);
    void      setBrushErrorCallback(IBrushErrorCallback callback);
    void      setBrushStateCallback(IBrushStateCallback callback);
    void      setEraserWidth(int width);
    void      setLightBgColor(int color);
    void      setLightBgWidth(int width);
    void      setLightColor(int color);
    void      setLightWidth(int width);
    void      setMode(int mode);
    void      setParticleColor(int color);
    void      setSmileSize(int size);
    void      setStrokeColor(int color);
    void      setStrokeWidth(int width);
    void      setOnTouchEvent(ITouchEvent onTouchEvent);
    void      setSendChannelState(boolean open);
    void 	  translate(float x, float y);
    void 	  undo();
    void 	  use();

    void      destroy();
    int       getMode();
    void      rotate(float angle);

}
