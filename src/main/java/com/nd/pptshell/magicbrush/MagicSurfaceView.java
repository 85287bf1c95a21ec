/*
 * Hosts a drawing brush on a GLSurfaceView: the view sets up a translucent GL surface drawn on top
 * of other views. Its nested Renderer drives the brush on the GL thread. It initializes the brush
 * when the surface is created, resizes it when the surface changes and draws each frame with the
 * elapsed time in seconds. Touches are reduced to down, move and up and queued to the GL thread,
 * as are destroy, savePng and the async variants. The other brush calls run directly on the
 * caller's thread. The remote window callbacks and rotate, translate and scale do nothing here.
 */
package com.nd.pptshell.magicbrush;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.magicbrush.gles.GLHelp;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MagicSurfaceView extends GLSurfaceView implements IMagicView, IWindowCallback {
    private static final String TAG = "MagicSurfaceView";

    /**
     * Every callback forwards to the brush, and the stop flag lets destroy silence drawing before
     * the native brush is torn down.
     */
    static public class Renderer implements GLSurfaceView.Renderer {

        private final String Tag = this.getClass().getSimpleName();
        private RemoteMagicBrush magicBrush;
        /**
         * Volatile because stop() is called from the UI thread while onDrawFrame reads it on the
         * GL thread.
         */
        private volatile boolean stop = false;

        Renderer(RemoteMagicBrush magicBrush) {
            this.magicBrush = magicBrush;
        }

        public void stop() {
            stop = true;
        }

        /**
         * Uptime in milliseconds of the previous frame; onSurfaceCreated resets it so the first
         * frame does not see a delta measured from zero.
         */
        long lastTime = 0;

        @Override
        public void onDrawFrame(GL10 gl) {
            if (!stop) {
                long cur = SystemClock.uptimeMillis();
                // The delta in milliseconds becomes seconds for draw: frames 16 ms apart give 16 /
                // 1000 = 0.016.
                long delta = cur - lastTime;
                lastTime = cur;
                magicBrush.draw(delta / 1000f);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The ratio is fixed at 1.0, so the brush gets the raw surface width and height.
            magicBrush.updateViewSize(width, height, 1.0f);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on every surface creation, so init is repeated if the surface is recreated, and
            // the frame clock restarts with it.
            magicBrush.init();
            lastTime = SystemClock.uptimeMillis();
        }
    }

    private RemoteMagicBrush mMagicBrush;
    private Renderer mRenderer;
    private ITouchEvent mTouchEvent;
    /**
     * Last value passed to setMode; getMode returns this cached copy instead of asking the brush,
     * and it starts at 0.
     */
    private int mode;

    public MagicSurfaceView(Context context, int businessId) {
        super(context);
        init(businessId);
    }

    public MagicSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(0);
    }

    private void init(int businessId) {
        // A translucent format together with setZOrderOnTop lets strokes overlay the views beneath
        // instead of filling an opaque surface.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        // The context factory and config chooser must be set before setRenderer, which
        // GLSurfaceView enforces by throwing once a renderer exists.
        setEGLContextFactory(new GLHelp.ContextFactory());
        setEGLConfigChooser(new GLHelp.ConfigChooser(8, 8, 8, 8, 0, 8));
        // Keeps the EGL context across pause where the device allows it, so the brush's GL state
        // can survive a pause and resume.
        setPreserveEGLContextOnPause(true);
        // The brush is created, and made current by its constructor, before the renderer that uses
        // it.
        mMagicBrush = new RemoteMagicBrush(businessId);
        mRenderer = new Renderer(mMagicBrush);
        setRenderer(mRenderer);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void destroy() {
        // Raising stop before queueing means every frame from now on skips draw, so the brush is
        // never drawn once the queued destroy has run.
        mRenderer.stop();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mMagicBrush.destroyMagicBrush();
            }
        });
    }

    @Override
    public void setSendChannelState(boolean state) {
        mMagicBrush.setSendChannelState(state);
    }

    @Override
    public void use() {
        mMagicBrush.use();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        mMagicBrush.setBrushMode(mode);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setStrokeWidth(int width) {
        mMagicBrush.setStrokeWidth(width);
    }

    @Override
    public void setStrokeColor(int color) {
        mMagicBrush.setStrokeColor(color);
    }

    @Override
    public void setLightWidth(int width) {
        mMagicBrush.setLightWidth(width);
    }

    @Override
    public void setLightColor(int color) {
        mMagicBrush.setLightColor(color);
    }

    @Override
    public void setLightBgWidth(int width) {
        mMagicBrush.setLightBgWidth(width);
    }

    @Override
    public void setLightBgColor(int color) {
        mMagicBrush.setLightBgColor(color);
    }

    @Override
    public void setParticleColor(int color) {
        mMagicBrush.setParticleColor(color);
    }

    @Override
    public void setSmileSize(int size) {
        mMagicBrush.setSmileSize(size);
    }

    @Override
    public void setEraserWidth(int width) {
        mMagicBrush.setEraserWidth(width);
    }

    @Override
    public void undo() {
        mMagicBrush.undo();
    }

    @Override
    public void asyncUndo() {
        // Same as undo but run on the GL thread through queueEvent; nothing reports back when it
        // finishes.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mMagicBrush.undo();
            }
        });
    }

    @Override
    public void clean() {
        mMagicBrush.clean();
    }

    @Override
    public void asyncClean() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mMagicBrush.clean();
            }
        });
    }

    @Override
    public boolean canUndo() {
        return mMagicBrush.canUndo();
    }

    @Override
    public boolean canClean() {
        return mMagicBrush.canClean();
    }

    @Override
    public void refresh() {
        mMagicBrush.refresh();
    }

    @Override
    public void asyncRefresh() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mMagicBrush.refresh();
            }
        });
    }

    @Override
    public int getLineCount() {
        return mMagicBrush.getLineCount();
    }

    @Override
    public int getCurPageNo() {
        return mMagicBrush.getCurPageNo();
    }

    @Override
    public boolean insertPage(int pageNo) {
        return mMagicBrush.insertPage(pageNo);
    }

    @Override
    public boolean delPage(int pageNo) {
        return mMagicBrush.delPage(pageNo);
    }

    @Override
    public boolean goPage(int No) {
        return mMagicBrush.goPage(No);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees every event, including ones the brush ignores, before the brush's copy
        // is queued.
        if (mTouchEvent != null) {
            mTouchEvent.onTouchEvent(event);
        }
        // getActionMasked is getAction with the pointer bits cleared, so the AND yields the masked
        // action; pointer down/up and cancel match no branch and are not forwarded.
        int action = event.getActionMasked() & event.getAction();
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            postEvent(MotionEvent.ACTION_DOWN, x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            postEvent(MotionEvent.ACTION_UP, x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            postEvent(MotionEvent.ACTION_MOVE, x, y);
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * The final copies are replayed by the queued runnable on the GL thread, in the order the
     * events were queued.
     */
    private void postEvent(final int action, final float x, final float y) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mMagicBrush.motion(action, x, y);
            }
        });
    }

    @Override
    public void rotate(float degrees) {
        // do nothing
    }

    @Override
    public void translate(float x, float y) {
        // do nothing
    }

    @Override
    public void scale(float x, float y) {
        // do nothing
    }

    @Override
    public void setOnTouchEvent(ITouchEvent me) {
        mTouchEvent = me;
    }

    @Override
    public void setBrushStateCallback(IBrushStateCallback callback) {
        mMagicBrush.setBrushStateCallback(callback);
    }

    @Override
    public void setBrushErrorCallback(IBrushErrorCallback callback) {
        mMagicBrush.setBrushErrorCallback(callback);
    }

    @Override
    public void savePng(final String filepath, final IBrushErrorCallback callback) {
        // The callback fires on the GL thread with savePng's return code whatever its value, and
        // null as the second argument.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int error = mMagicBrush.savePng(filepath);
                if (callback != null) {
                    callback.onError(error, null);
                }
            }
        });
    }

    @Override
    public void onRotateFromRemote(float angle) {
        // do nothing
    }

    @Override
    public void onTranslateFromRemote(float x, float y) {
        // do nothing
    }

    @Override
    public void onSizeFromRemote(float width, float height) {
        // do nothing
    }

    @Override
    public void onScaleFromRemote(float x, float y) {
        // do nothing
    }

    @Override
    public void onRequestRenderFromRemote() {
        // do nothing
    }
}
