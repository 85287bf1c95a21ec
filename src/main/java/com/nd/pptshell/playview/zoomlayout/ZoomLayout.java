package com.nd.pptshell.playview.zoomlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that pinch-zooms and pans its children, between a min and a max scale. Taps,
 * double taps, pans, zooms, horizontal swipes (at the base scale) and raw touches go to the
 * listeners added.
 */
public class ZoomLayout extends FrameLayout {

    public interface OnTapListener {
        boolean onTap(View view, TapInfo info);
    }

    public interface OnDoubleTapListener {
        boolean onDoubleTap(ZoomLayout view, TapInfo info);
    }

    public interface OnPanListener {
        void onPanBegin(ZoomLayout view);

        void onPan(ZoomLayout view);

        void onPanEnd(ZoomLayout view);
    }

    public interface OnZoomListener {
        void onZoomBegin(ZoomLayout view, float scale);

        void onZoom(ZoomLayout view, float scale);

        void onZoomEnd(ZoomLayout view, float scale);
    }

    public interface OnSlidingListener {
        void onSlidingLeft();

        void onSlidingRight();
    }

    public interface OnTouchListener {
        boolean onTouch(ZoomLayout view, int action, TapInfo info);
    }

    /** A touch in view coordinates and in content coordinates. */
    public static class TapInfo {
        private final MotionEvent motionEvent;
        private final float x;
        private final float y;
        private final float relativeX;
        private final float relativeY;

        TapInfo(ZoomLayout layout, MotionEvent e) {
            motionEvent = e;
            x = e.getX();
            y = e.getY();
            float[] p = new float[]{x, y};
            layout.getInverseTransform().mapPoints(p);
            relativeX = p[0];
            relativeY = p[1];
        }

        public MotionEvent getMotionEvent() {
            return motionEvent;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getRelativeX() {
            return relativeX;
        }

        public float getRelativeY() {
            return relativeY;
        }
    }

    private float minScale = 1f;
    private float maxScale = 3f;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private boolean allowZoom = true;
    private boolean scaling;
    private boolean panning;
    private boolean childTouch; // a child (the locked brush) took this gesture's down: no swipe of its own

    private final List<OnTapListener> tapListeners = new ArrayList<>();
    private final List<OnDoubleTapListener> doubleTapListeners = new ArrayList<>();
    private final List<OnPanListener> panListeners = new ArrayList<>();
    private final List<OnZoomListener> zoomListeners = new ArrayList<>();
    private final List<OnSlidingListener> slidingListeners = new ArrayList<>();
    private final List<OnTouchListener> touchListeners = new ArrayList<>();

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (!allowZoom) {
                    return false;
                }
                scaling = true;
                for (OnZoomListener l : new ArrayList<>(zoomListeners)) {
                    l.onZoomBegin(ZoomLayout.this, scale);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
                for (OnZoomListener l : new ArrayList<>(zoomListeners)) {
                    l.onZoomEnd(ZoomLayout.this, scale);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                TapInfo info = new TapInfo(ZoomLayout.this, e);
                for (OnTapListener l : new ArrayList<>(tapListeners)) {
                    if (l.onTap(ZoomLayout.this, info)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                TapInfo info = new TapInfo(ZoomLayout.this, e);
                for (OnDoubleTapListener l : new ArrayList<>(doubleTapListeners)) {
                    if (l.onDoubleTap(ZoomLayout.this, info)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaling || scale <= minScale) {
                    return false;
                }
                if (!panning) {
                    panning = true;
                    for (OnPanListener l : new ArrayList<>(panListeners)) {
                        l.onPanBegin(ZoomLayout.this);
                    }
                }
                translateX -= distanceX;
                translateY -= distanceY;
                clampTranslation();
                invalidate();
                for (OnPanListener l : new ArrayList<>(panListeners)) {
                    l.onPan(ZoomLayout.this);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || scale > minScale || scaling || childTouch) {
                    return false;
                }
                float dX = e1.getX() - e2.getX();
                if (Math.abs(dX) > 100 && Math.abs(velocityX) > 30) {
                    for (OnSlidingListener l : new ArrayList<>(slidingListeners)) {
                        if (dX > 0) {
                            l.onSlidingLeft();
                        } else {
                            l.onSlidingRight();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private Matrix getMatrixInternal() {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate(translateX, translateY);
        return m;
    }

    Matrix getInverseTransform() {
        Matrix inverse = new Matrix();
        getMatrixInternal().invert(inverse);
        return inverse;
    }

    /** Matrices that map a point of this view onto the content (applied in order). */
    public Matrix[] getCopyOfTransformMatrices() {
        return new Matrix[]{getInverseTransform()};
    }

    /** The content's rectangle in view coordinates. */
    public RectF getDrawRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        getMatrixInternal().mapRect(rect);
        return rect;
    }

    private void applyScale(float newScale, float focusX, float focusY) {
        newScale = NumberUtils.clamp(minScale, newScale, maxScale);
        float factor = newScale / scale;
        translateX = focusX - (focusX - translateX) * factor;
        translateY = focusY - (focusY - translateY) * factor;
        scale = newScale;
        clampTranslation();
        invalidate();
        for (OnZoomListener l : new ArrayList<>(zoomListeners)) {
            l.onZoom(this, scale);
        }
    }

    private void clampTranslation() {
        float w = getWidth();
        float h = getHeight();
        translateX = NumberUtils.clamp(w - w * scale, translateX, 0);
        translateY = NumberUtils.clamp(h - h * scale, translateY, 0);
    }

    public float getScale() {
        return scale;
    }

    /** Zooms about the centre of the view; ignored while zoom is not allowed. */
    public void setScale(float scale, boolean animate) {
        if (!allowZoom) {
            return;
        }
        for (OnZoomListener l : new ArrayList<>(zoomListeners)) {
            l.onZoomBegin(this, this.scale);
        }
        applyScale(scale, getWidth() / 2f, getHeight() / 2f);
        for (OnZoomListener l : new ArrayList<>(zoomListeners)) {
            l.onZoomEnd(this, this.scale);
        }
    }

    /** Moves the content so that the content point (x, y) is at the view's top-left. */
    public void moveTo(float x, float y) {
        for (OnPanListener l : new ArrayList<>(panListeners)) {
            l.onPanBegin(this);
        }
        translateX = -x * scale;
        translateY = -y * scale;
        clampTranslation();
        invalidate();
        for (OnPanListener l : new ArrayList<>(panListeners)) {
            l.onPan(this);
        }
        for (OnPanListener l : new ArrayList<>(panListeners)) {
            l.onPanEnd(this);
        }
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setAllowZoom(boolean allowZoom) {
        this.allowZoom = allowZoom;
    }

    public boolean isAllowZoom() {
        return allowZoom;
    }

    public void addOnTapListener(OnTapListener l) {
        tapListeners.add(l);
    }

    public void addOnDoubleTapListener(OnDoubleTapListener l) {
        doubleTapListeners.add(l);
    }

    public void addOnPanListener(OnPanListener l) {
        panListeners.add(l);
    }

    public void addOnZoomListener(OnZoomListener l) {
        zoomListeners.add(l);
    }

    public void addOnSlidingListener(OnSlidingListener l) {
        slidingListeners.add(l);
    }

    public void addOnTouchListener(OnTouchListener l) {
        touchListeners.add(l);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrixInternal());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TapInfo info = new TapInfo(this, ev);
        for (OnTouchListener l : new ArrayList<>(touchListeners)) {
            if (l.onTouch(this, ev.getActionMasked(), info)) {
                return true;
            }
        }
        // Zoom off (the brush drawing, or no show playing): no zoom, pan, tap or swipe of its own, so a stroke on a tool
        // turns no page; what no child takes goes on to PlayView's own swipe and tap detector.
        boolean handled = allowZoom && scaleDetector.onTouchEvent(ev);
        handled |= allowZoom && gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        boolean wasPanning = panning;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
            panning = false;
            for (OnPanListener l : new ArrayList<>(panListeners)) {
                l.onPanEnd(this);
            }
        }
        if (!scaling && !panning) {
            MotionEvent transformed = MotionEvent.obtain(ev);
            if (wasPanning) {
                transformed.setAction(MotionEvent.ACTION_CANCEL);
            }
            transformed.transform(getInverseTransform());
            boolean child = super.dispatchTouchEvent(transformed);
            childTouch = action == MotionEvent.ACTION_DOWN ? child : childTouch;
            handled |= child;
            transformed.recycle();
        }
        return handled;
    }
}
