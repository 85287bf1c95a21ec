package com.nd.pptshell.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A drawer that slides its children in from one edge. When closed it still shows
 * {@code revealSize} pixels; the translation reported to the callback is the visible size.
 */
public class GenericDrawerLayout extends FrameLayout {

    public interface DrawerCallback {
        void onStartOpen();

        void onEndOpen();

        void onStartClose();

        void onEndClose();

        void onPreOpen();

        void onTranslating(int gravity, float translation, float fraction);

        void onHeightChange(int height);
    }

    public static class DrawerCallbackAdapter implements DrawerCallback {
        @Override
        public void onStartOpen() {
        }

        @Override
        public void onEndOpen() {
        }

        @Override
        public void onStartClose() {
        }

        @Override
        public void onEndClose() {
        }

        @Override
        public void onPreOpen() {
        }

        @Override
        public void onTranslating(int gravity, float translation, float fraction) {
        }

        @Override
        public void onHeightChange(int height) {
        }
    }

    private static final long ANIM_DURATION = 250;

    private int gravity = Gravity.BOTTOM;
    private int revealSize;
    private int minDragSize;
    private int touchSizeOfClosed;
    private int touchSizeOfOpened;
    private boolean opennable = true;
    private boolean dragEnabled = true;
    private boolean opened;
    private boolean revealChanged;
    private float translation = -1;
    private DrawerCallback callback;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downPos;
    private float downTranslation;
    private boolean inTouchArea;
    private boolean dragging;

    public GenericDrawerLayout(Context context) {
        this(context, null);
    }

    public GenericDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDrawerGravity(int gravity) {
        this.gravity = gravity;
        applyTranslation();
    }

    public void setTouchSizeOfClosed(int size) {
        touchSizeOfClosed = size;
    }

    public void setTouchSizeOfOpened(int size) {
        touchSizeOfOpened = size;
    }

    public void setDrawerRevealSize(int size) {
        revealSize = size;
        if (!opened) {
            translation = size;
            revealChanged = true; // told to the callback once laid out with it
            requestLayout();
        }
        applyTranslation();
    }

    public void setMinDragSize(int size) {
        minDragSize = size;
    }

    public void setOpennable(boolean opennable) {
        this.opennable = opennable;
    }

    public boolean isOpennable() {
        return opennable;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDrawerCallback(DrawerCallback callback) {
        this.callback = callback;
    }

    public void open() {
        if (!opennable) {
            return;
        }
        if (callback != null) {
            callback.onPreOpen();
            callback.onStartOpen();
        }
        animateTo(getDrawerSize(), true);
    }

    public void close() {
        if (callback != null) {
            callback.onStartClose();
        }
        animateTo(revealSize, false);
    }

    private boolean isVertical() {
        return gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
    }

    private int getDrawerSize() {
        return isVertical() ? getHeight() : getWidth();
    }

    private float currentTranslation() {
        return translation < 0 ? revealSize : translation;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (opened && animator == null) {
            translation = getDrawerSize();
        }
        applyTranslation();
        if (revealChanged && callback != null) {
            revealChanged = false;
            callback.onHeightChange((int) currentTranslation());
        }
    }

    private void setTranslation(float value) {
        translation = value;
        applyTranslation();
        if (callback != null) {
            int size = getDrawerSize();
            callback.onTranslating(gravity, value, size > 0 ? value / size : 0);
            callback.onHeightChange((int) value);
        }
    }

    private void applyTranslation() {
        float hidden = getDrawerSize() - currentTranslation();
        if (getDrawerSize() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (gravity) {
                case Gravity.TOP:
                    child.setTranslationY(-hidden);
                    break;
                case Gravity.LEFT:
                    child.setTranslationX(-hidden);
                    break;
                case Gravity.RIGHT:
                    child.setTranslationX(hidden);
                    break;
                default:
                    child.setTranslationY(hidden);
                    break;
            }
        }
    }

    private void animateTo(final float target, final boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        if (getDrawerSize() <= 0) {
            opened = open;
            translation = open ? -1 : revealSize;
            finish(open);
            return;
        }
        animator = ValueAnimator.ofFloat(currentTranslation(), target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                opened = open;
                finish(open);
            }
        });
        animator.start();
    }

    private void finish(boolean open) {
        if (callback == null) {
            return;
        }
        if (open) {
            callback.onEndOpen();
        } else {
            callback.onEndClose();
        }
    }

    private float position(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    /** Distance of the touch from the drawer's moving edge, measured into the drawer. */
    private boolean inTouchArea(MotionEvent ev) {
        float pos = position(ev);
        float size = getDrawerSize();
        float visible = currentTranslation();
        float touchSize = opened ? touchSizeOfOpened : touchSizeOfClosed;
        float edgeDistance;
        if (gravity == Gravity.TOP || gravity == Gravity.LEFT) {
            edgeDistance = visible - pos;
        } else {
            edgeDistance = pos - (size - visible);
        }
        return edgeDistance >= 0 && edgeDistance <= touchSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled || !opennable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = position(ev);
                downTranslation = currentTranslation();
                inTouchArea = inTouchArea(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (inTouchArea && Math.abs(position(ev) - downPos) > touchSlop) {
                    dragging = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float delta = position(ev) - downPos;
        if (gravity == Gravity.BOTTOM || gravity == Gravity.RIGHT) {
            delta = -delta;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float value = Math.max(revealSize, Math.min(getDrawerSize(), downTranslation + delta));
                setTranslation(value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = currentTranslation() - downTranslation;
                if (!opened && moved > Math.max(minDragSize - revealSize, touchSlop)) {
                    open();
                } else if (opened && -moved > touchSlop) {
                    close();
                } else if (opened) {
                    animateTo(getDrawerSize(), true);
                } else {
                    animateTo(revealSize, false);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
