/*
 * Holds the state shared by the rotation detectors: two tracked points, the last delta angle, a
 * first-event flag and the listener that subclasses call from onTouchEvent.
 */
package com.nd.pptshell.ocr.ui.view.crop;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 旋转手势探测器
 */
public abstract class RotationDetector {

    /**
     * Same value MotionEvent.findPointerIndex returns for an unknown pointer id; here it marks a
     * pointer slot as unused.
     */
    protected static final int INVALID_POINTER_INDEX = -1;

    protected float mStartPointX;
    protected float mStartPointY;
    protected float mEndPointX;
    protected float mEndPointY;
    protected float mDeltaAngle; // 本次滑动角度
    protected boolean mIsFirstTouch; // 是否是该次触摸的第一个事件
    protected OnRotationListener mOnRotationListener;

    public RotationDetector() {
        // Boolean.FALSE unboxes to false, so this print never runs; only the Hack.class reference
        // remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract boolean onTouchEvent(@NonNull MotionEvent event);

    public final void setOnRotationListener(OnRotationListener listener) {
        mOnRotationListener = listener;
    }

    /**
     * 获取旋转的角度
     *
     * @return 角度
     */
    public float getDeltaAngle() {
        return mDeltaAngle;
    }

    public interface OnRotationListener {

        /**
         * 滑动回调
         *
         * @param deltaAngle 滑动的角度
         * 
         * @return true：旋转事件被处理；false：旋转事件未被处理
         */
        boolean onRotation(float deltaAngle);
    }
}
