/*
 * Turns single-finger drags into stepwise progress along one axis and reports it to an
 * OnControlListener. ACTION_DOWN resets the state and records the start point. The first
 * ACTION_MOVE that leaves the touch slop locks the gesture to vertical or horizontal, and each
 * move after that reports the distance from the previous move at 20 progress units per centimetre.
 * Up and cancel only notify the listener. Separately, onTrackingMove sets isMoving and clears it
 * after one second with onMoveCancel; destroy drops that timer.
 */
package com.nd.pptshell.mediacontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ControlGestureDetector {
    private final Context mContext;
    private float mPxInPerCm;
    private boolean mIsVerticalMove = false;
    private float mDownX, mDownY;
    private boolean mIsLock;
    private float mMoveX, mMoveY;
    private float mPreMoveX, mPreMoveY;
    private float mProgress;// 移动的进度
    private float mTouchSlop;
    private OnControlListener mOnControlListener;
    // 持续滚动
    private Handler mTrackingMoveHandler;
    private boolean mIsMoving;

    public interface OnControlListener {
        void onLeftOrRightMove(float progress);

        void onUpOrDownMove(float progress);

        void onActionDown();

        void onActionUp();

        void onMoveCancel();
    }

    public ControlGestureDetector(Context context, OnControlListener onControlListener) {
        mContext = context;
        // Pixel count of 10 mm, one centimetre on this screen, so progress stays the same across
        // screen densities.
        mPxInPerCm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10.0f, context.getResources().getDisplayMetrics());
        mOnControlListener = onControlListener;
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    public boolean onTouchEvent( final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnControlListener != null) {
                    mOnControlListener.onActionDown();
                }
                mIsVerticalMove = false;
                mIsLock = false;
                mProgress = 0;
                mDownX = event.getX();
                mDownY = event.getY();
                mPreMoveX = mDownX;
                mPreMoveY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = event.getX();
                mMoveY = event.getY();
                float disX = Math.abs(mMoveX - mDownX);
                float disY = Math.abs(mMoveY - mDownY);

                // While still inside the slop around the down point nothing is reported and
                // mPreMoveX/Y are left as they are, so the next move outside the slop reports the
                // whole distance from the last reported point.
                if (disX < mTouchSlop && disY < mTouchSlop) {
                    return true;
                }

                // Direction is chosen once per gesture; a tie, with disY equal to disX, counts as
                // horizontal.
                if (!mIsLock) {
                    mIsVerticalMove = disY > disX;
                    mIsLock = true;
                }
                if (mIsVerticalMove) { // 垂直方向滑动
                    // An upward drag is positive: with 160 px per cm, a move from y 500 to y 400
                    // gives (500 - 400) / 160 * 20 = 12.5.
                    mProgress = (mPreMoveY - mMoveY) / mPxInPerCm * 20;
                }else{
                    // A rightward drag is positive, on the same 20-per-centimetre scale.
                    mProgress = (mMoveX - mPreMoveX) / mPxInPerCm * 20;
                }

                if (mOnControlListener != null && mProgress != 0) {
                    if (mIsVerticalMove) {
                        mOnControlListener.onUpOrDownMove(mProgress);
                    } else {
                        mOnControlListener.onLeftOrRightMove(mProgress);
                    }
                }
                mPreMoveX = mMoveX;
                mPreMoveY = mMoveY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnControlListener != null) {
                    mOnControlListener.onActionUp();
                }
                break;
        }

        return true;
    }


    private void onTrackingMove() {
        if (mTrackingMoveHandler == null) {
            mTrackingMoveHandler = new Handler(Looper.getMainLooper());
        }
        // Clearing pending callbacks first restarts the one-second window on every call instead of
        // stacking timers.
        mTrackingMoveHandler.removeCallbacksAndMessages(null);
        mIsMoving = true;
        mTrackingMoveHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsMoving = false;
                if (mOnControlListener != null) {
                    mOnControlListener.onMoveCancel();
                }
            }
        }, 1000);
    }

    public void destroy() {
        if (mTrackingMoveHandler != null) {
            mTrackingMoveHandler.removeCallbacksAndMessages(null);
        }
        mTrackingMoveHandler = null;
    }

    public boolean isMoving() {
        return mIsMoving;
    }
}
