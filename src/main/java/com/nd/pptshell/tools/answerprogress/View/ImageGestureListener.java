package com.nd.pptshell.tools.answerprogress.View;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings on the answer image into previous/next: a fling to the left calls
 * onLeft, to the right onRight.
 */
public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 30;

    public interface OnImageTouchListener {
        void onLeft();

        void onRight();
    }

    private final OnImageTouchListener listener;

    public ImageGestureListener(OnImageTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dX = e1.getX() - e2.getX();
        if (Math.abs(dX) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY
                && Math.abs(dX) > Math.abs(e1.getY() - e2.getY())) {
            if (dX > 0) {
                listener.onLeft();
            } else {
                listener.onRight();
            }
            return true;
        }
        return false;
    }
}
