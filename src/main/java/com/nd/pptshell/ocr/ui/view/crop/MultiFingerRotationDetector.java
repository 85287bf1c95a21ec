/*
 * Turns a two-finger touch stream into incremental rotation angles. The down events record two
 * pointer indices and a pair of points. Each valid ACTION_MOVE measures how far the line through
 * the two current pointer positions has turned from the stored line, reports that to the listener,
 * then stores the current positions, so every report is relative to the previous move.
 */
package com.nd.pptshell.ocr.ui.view.crop;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.nd.pptshell.ocr.utils.GeometryUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 多点触控旋转检测
 */
public class MultiFingerRotationDetector extends RotationDetector {

    private int mPointerIndex1; // 第一根触点索引
    private int mPointerIndex2; // 第二根触点索引

    public MultiFingerRotationDetector() {
        this.mPointerIndex1 = INVALID_POINTER_INDEX;
        this.mPointerIndex2 = INVALID_POINTER_INDEX;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 第一根触点落下，记录其索引和初始位置
                mStartPointX = event.getX();
                mStartPointY = event.getY();
                mPointerIndex1 = event.findPointerIndex(event.getPointerId(0));
                mDeltaAngle = 0;
                mIsFirstTouch = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二根触点落下，记录其索引和初始位置
                mEndPointX = event.getX();
                mEndPointY = event.getY();
                mPointerIndex2 = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                // Resetting the first-touch flag makes the next move report 0 and only prime the
                // stored points, so the switch to the new finger pair is not reported as rotation.
                mDeltaAngle = 0;
                mIsFirstTouch = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // 滑动过程中，不断刷新旋转角度
                if (mPointerIndex1 == INVALID_POINTER_INDEX ||
                        mPointerIndex2 == INVALID_POINTER_INDEX ||
                        mPointerIndex2 >= event.getPointerCount()) {
                    // Skips moves before the second finger lands, after either finger lifts, or
                    // when the stored index is past this event's pointer count, so getX(index)
                    // below always gets a valid index.
                    break;
                }

                float nowStartPointX = event.getX(mPointerIndex1);
                float nowStartPointY = event.getY(mPointerIndex1);
                float nowEndPointX = event.getX(mPointerIndex2);
                float nowEndPointY = event.getY(mPointerIndex2);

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
                    mOnRotationListener.onRotation(mDeltaAngle);
                }

                // Because the stored line is replaced here, listeners receive small per-move
                // angles and must add them up for a total.
                mEndPointX = nowEndPointX;
                mEndPointY = nowEndPointY;
                mStartPointX = nowStartPointX;
                mStartPointY = nowStartPointY;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Clearing only the second index pauses rotation reports until another finger
                // comes down.
                mPointerIndex2 = INVALID_POINTER_INDEX;
                break;

            case MotionEvent.ACTION_UP:
                mPointerIndex1 = INVALID_POINTER_INDEX;
                break;
        }
        return true;
    }
}
