/*
 * Declares four callbacks: a raw MotionEvent, a coordinate pair for the long-click down and
 * another for its release, and a laser start given two floats and a down time.
 */
package com.nd.pptshell.common.listener;

import android.view.MotionEvent;

public interface ITouchCallBack {
    void onTouchEvent(MotionEvent event);
    void onLongClickListener(float downX, float downy);
    void onLongClickUpListener(float clickX, float clickY);
    void onStartLaser(float xRadio, float yRadio, long downTime);
}
