package com.nd.pptshell.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout shown and hidden by a circle growing from, or shrinking to, a point.
 */
public class CircularRevealLayout extends FrameLayout {
    private static final long DURATION = 300;
    private float centerX;
    private float centerY;
    private float radius = -1;
    private final Path path = new Path();
    private ValueAnimator radiusAnimator;

    public CircularRevealLayout(Context context) {
        this(context, null);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float maxRadius() {
        float dx = Math.max(centerX, getWidth() - centerX);
        float dy = Math.max(centerY, getHeight() - centerY);
        return (float) Math.hypot(dx, dy);
    }

    public void revealLayout(int x, int y) {
        centerX = x;
        centerY = y;
        setVisibility(VISIBLE);
        animateRadius(0, maxRadius(), false);
    }

    public void hideLayout(int x, int y) {
        centerX = x;
        centerY = y;
        animateRadius(maxRadius(), 0, true);
    }

    private void animateRadius(float from, float to, final boolean hideAtEnd) {
        if (radiusAnimator != null) {
            radiusAnimator.removeAllListeners();
            radiusAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        radiusAnimator = animator;
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = -1;
                if (hideAtEnd) {
                    setVisibility(GONE);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        path.reset();
        path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
