/*
 * Hosts the same drawing brush on a GLTextureView and acts as its own renderer. Surface creation
 * initializes the brush, size changes resize it and each frame draws with the seconds since the
 * previous frame. Unlike the surface-view variant, it registers itself as the brush's window
 * callback. It also maps rotation, translation and scale onto both the view and the brush, sending
 * the latter as fractions of the parent view's size. Touches reach the brush directly on the
 * delivering thread, while savePng, destroy and the async variants go through queueEvent.
 */
package com.nd.pptshell.magicbrush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MagicTextureView extends GLTextureView implements IMagicView, IWindowCallback,
        GLTextureView.Renderer {
    /**
     * Set only inside the runnable queued by destroy; volatile so the write is seen by whichever
     * thread runs onDrawFrame.
     */
    private volatile boolean stop;
    private RemoteMagicBrush mMagicBrush;
    /**
     * Wall-clock time of the previous frame; 0 marks that no frame has been drawn yet.
     */
    private long mLastTime = 0;
    private ITouchEvent mTouchEvent;
    private int mode;

    public MagicTextureView(Context context, int businessId) {
        super(context);
        initMagic(businessId);
    }

    public MagicTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMagic(0);
    }

    public MagicTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMagic(0);
    }

    private void initMagic(int businessId) {
        mMagicBrush = new RemoteMagicBrush(businessId);
        // Registers this view with the brush so that onRotateFromRemote and the other window
        // callbacks can be delivered to it.
        mMagicBrush.setWindowsCallback(this);
        // Non-opaque so the strokes overlay whatever is behind the view.
        setOpaque(false);
        setRenderer(this);
        stop = false;
    }

    @Override
    public void onSurfaceCreated() {
        mMagicBrush.init();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        mMagicBrush.updateViewSize(width, height, 1.0f);
    }

    @Override
    public void onDrawFrame() {
        if (!stop) {
            long cur = System.currentTimeMillis();
            // The first frame gets a delta of 0 instead of the whole epoch time; later frames 20
            // ms apart give 20 / 1000 = 0.02 seconds.
            long mDeltaTime = mLastTime == 0 ? 0 : cur - mLastTime;
            mLastTime = cur;
            mMagicBrush.draw(mDeltaTime / 1000f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Equals the masked action, so only down, up and move are forwarded and pointer or cancel
        // events are dropped.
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
        // The listener is told after the brush has the event, the reverse of the surface-view
        // order.
        if (mTouchEvent != null) {
            mTouchEvent.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Calls the brush at once on the thread delivering the touch instead of queueing it.
     */
    private void postEvent(final int action, final float x, final float y) {
        mMagicBrush.motion(action, x, y);
    }

    @Override
    public void rotate(float angle) {
        // The view is rotated locally and the same angle in degrees goes to the brush.
        setRotation(angle);
        mMagicBrush.setWindowRotate(angle);
    }

    @Override
    public void translate(float x, float y) {
        setTranslationX(x);
        setTranslationY(y);
        // The parent must be a View: another parent type throws ClassCastException, and a null
        // parent throws NullPointerException on getWidth.
        View parent = (View) getParent();
        float parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();
        // Position is sent as a fraction of the parent, e.g. x = 200 in a 1000-pixel-wide parent
        // gives 0.2; a parent of width 0 yields Infinity or NaN, not an exception.
        mMagicBrush.setWindowPosition(x / parentWidth, y / parentHeight);
    }

    @Override
    public void scale(float x, float y) {
        setScaleX(x);
        setScaleY(y);
        View parent = (View) getParent();
        float parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();
        // getWidth and getHeight return the layout size, which setScaleX/Y do not change, so the
        // ratio sent is the unscaled size over the parent's, e.g. 400 / 800 = 0.5 for any x.
        float selfWidth = getWidth();
        float selfHeight = getHeight();
        mMagicBrush.setWindowSize(selfWidth / parentWidth, selfHeight / parentHeight);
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
        // The callback receives savePng's return code whatever its value, with null as the second
        // argument, from the queued runnable.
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
        // Remote rotation takes the same path as rotate, including sending the angle back to the
        // brush.
        setRotation(angle);
        mMagicBrush.setWindowRotate(angle);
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
        // Cached so getMode answers without a native call; it starts at 0.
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
    public void destroy() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // stop is raised in the same runnable just before the native brush is destroyed,
                // so any later onDrawFrame skips draw.
                stop = true;
                mMagicBrush.destroyMagicBrush();
            }
        });
    }

}
