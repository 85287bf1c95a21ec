/*
 * Measures rotation of a single finger around a fixed anchor: the line from the anchor to the
 * finger is compared move by move, and each step's angle is added to mCurrentAngle within the min
 * and max limits before it reaches the listener. setAnchor must be called before the gesture, in
 * the same coordinates as the event's getX and getY.
 */
package com.nd.pptshell.ocr.ui.view.crop;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.nd.pptshell.ocr.utils.GeometryUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 单点触控旋转检测
 */
public class SingleFingerRotationDetector extends RotationDetector {

    private float mAnchorX; // 锚点X
    private float mAnchorY; // 锚点Y
    /**
     * -1 is the sentinel for no limit on either bound, so a real limit of exactly -1 degree cannot
     * be set.
     */
    private float mMinAngle = -45; // 最小限制角度
    private float mMaxAngle = 45; // 最大限制角度
    private float mCurrentAngle; // 当前角度

    public SingleFingerRotationDetector() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The anchor is the fixed start of the tracked line and only the end follows the
                // finger; mCurrentAngle is not reset here, so it carries over from one gesture to
                // the next.
                mStartPointX = mAnchorX;
                mStartPointY = mAnchorY;
                mEndPointX = event.getX();
                mEndPointY = event.getY();
                mDeltaAngle = 0;
                mIsFirstTouch = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // 滑动过程中，不断刷新旋转角度
                float nowStartPointX = mAnchorX;
                float nowStartPointY = mAnchorY;
                float nowEndPointX = event.getX();
                float nowEndPointY = event.getY();

                if (mIsFirstTouch) {
                    mDeltaAngle = 0;
                    mIsFirstTouch = false;
                } else {
                    mDeltaAngle = GeometryUtil.calculateAngleBetweenLines(
                            mEndPointX, mEndPointY, mStartPointX, mStartPointY,
                            nowEndPointX, nowEndPointY, nowStartPointX, nowStartPointY);
                }

                // 将滑动的角度回调给调用者
                if (mOnRotationListener != null) {
                    // -1.0f不做限制
                    if (mMinAngle == -1.0f && mMaxAngle == -1.0f) {
                        // With both bounds disabled the angle accumulates freely; all of this
                        // bookkeeping runs only when a listener is set, so without one
                        // mCurrentAngle never changes.
                        mCurrentAngle += mDeltaAngle;
                    } else if (mMinAngle != -1.0f && mCurrentAngle + mDeltaAngle < mMinAngle) {
                        // Clamping example with the defaults: if mCurrentAngle is -40 and the step
                        // is -10, -50 falls below -45, so the reported delta shrinks to -5 and
                        // mCurrentAngle stops at -45.
                        mDeltaAngle = mMinAngle - mCurrentAngle;
                        mCurrentAngle = mMinAngle;
                    } else if (mMaxAngle != -1.0f && mCurrentAngle + mDeltaAngle > mMaxAngle) {
                        // The step is cut to the part that still fits, e.g. 40 plus 10 exceeds 45,
                        // so the listener is told 5 and mCurrentAngle is pinned at 45.
                        mDeltaAngle = mMaxAngle - mCurrentAngle;
                        mCurrentAngle = mMaxAngle;
                    } else {
                        mCurrentAngle += mDeltaAngle;
                    }
                    mOnRotationListener.onRotation(mDeltaAngle);
                }

                mEndPointX = nowEndPointX;
                mEndPointY = nowEndPointY;
                mStartPointX = nowStartPointX;
                mStartPointY = nowStartPointY;
                break;
        }

        return true;
    }

    /**
     * 设置锚点坐标
     *
     * @param anchorX 锚点X
     * @param anchorY 锚点Y
     */
    public void setAnchor(float anchorX, float anchorY) {
        this.mAnchorX = anchorX;
        this.mAnchorY = anchorY;
    }

    public float getAnchorX() {
        return mAnchorX;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    /**
     * 获取最小旋转角度限制
     *
     * @return 最小旋转角度
     */
    public float getMinAngle() {
        return mMinAngle;
    }

    /**
     * 设置最小角度限制
     *
     * @param minAngle 最小角度
     */
    public void setMinAngle(float minAngle) {
        mMinAngle = minAngle;
    }

    /**
     * 获取最大角度限制
     *
     * @return 最大旋转角度
     */
    public float getMaxAngle() {
        return mMaxAngle;
    }

    /**
     * 设置最大角度限制
     *
     * @param maxAngle 最大角度
     */
    public void setMaxAngle(float maxAngle) {
        mMaxAngle = maxAngle;
    }

    /**
     * 获得当前角度
     *
     * @return 当前角度
     */
    public float getCurrentAngle() {
        return mCurrentAngle;
    }
}
