/*
 * Debounces events: each post cancels whatever is still pending on its handler and schedules the
 * new runnable after the fixed delay. Of a burst spaced more closely than the delay, only the last
 * runnable runs.
 */
package com.nd.pptshell.util;

import android.os.Handler;
import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 事件处理Handler, 过滤重复事件
 */
public class SameEventFilterHandler {
    private long mDelayMillis;
    private Handler mHandler;

    public SameEventFilterHandler(long delayMillis) {
        this(delayMillis, Looper.getMainLooper());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SameEventFilterHandler(long delayMillis, Looper looper) {
        mHandler = new Handler(looper);
        mDelayMillis = delayMillis;
    }

    public void post(Runnable runnable) {
        if (mHandler != null && runnable != null) {
            // Passing null clears every callback and message on this handler, not just earlier
            // copies of the same runnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(runnable, mDelayMillis);
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        // After release, post does nothing because it checks for a null handler.
        mHandler = null;
    }
}
