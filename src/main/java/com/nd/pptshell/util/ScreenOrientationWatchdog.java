/*
 * Turns raw orientation-sensor degrees into one of four ActivityInfo screen orientations and
 * notifies a listener only when that bucket changes. Angles on the 0/45/135/225/315 boundaries and
 * the unknown reading map to -1, which is also reported as a change. Callers must call enable()
 * from OrientationEventListener to start receiving degrees.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class ScreenOrientationWatchdog extends OrientationEventListener {
    private Context mContext;
    /**
     * Starts at -1, so the first valid reading always notifies; leaving a bucket through a
     * boundary angle reports -1 and then the bucket again.
     */
    private int mCurScreenOrientation = -1;

    protected OnScreenOrientationChangeListener mOnScreenOrientationChangeListener;

    public ScreenOrientationWatchdog(Context context) {
        super(context);
        mContext = context;
    }

    public ScreenOrientationWatchdog(Context context, int rate) {
        super(context, rate);
        mContext = context;
    }

    @Override
    public void onOrientationChanged(int degree) {
        int screenOrientation = getScreenOrientation(degree);
        if (mCurScreenOrientation != screenOrientation) {
            mCurScreenOrientation = screenOrientation;
            if (mOnScreenOrientationChangeListener != null) {
                mOnScreenOrientationChangeListener.onScreenOrientationChanged(screenOrientation);
            }
        }
    }

    private int getScreenOrientation(int degree) {
        // Exact boundaries are excluded: 30 gives portrait, 45 gives -1, and 0 gives -1 while 359
        // gives portrait.
        if ((degree > 0 && degree < 45) || degree > 315) {//底部在下
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degree > 45 && degree < 135) { // 底部在右
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degree > 135 && degree < 225) { // 底部在上
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }else if (degree > 225 && degree < 315) { // 底部在左
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return -1;
    }

    public void setOnScreenOrientationChangeListener(OnScreenOrientationChangeListener listener) {
        this.mOnScreenOrientationChangeListener = listener;
    }

    public interface OnScreenOrientationChangeListener {
        void onScreenOrientationChanged(int screenOrientation);
    }

}
