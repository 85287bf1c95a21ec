/*
 * Debounces clicks. onClick returns true once, then returns false until a runnable posted to the
 * main looper turns it back on after the delay, which is 500 ms by default.
 */
package com.nd.pptshell.common.util;

import android.content.Context;
import android.os.Handler;

public class ClickResponseHelper {
    private Handler mHandler;
    /**
     * Created lazily by the first getInstance call from the application context and then shared,
     * so later calls ignore the context they pass.
     */
    private static ClickResponseHelper sInstance;
    private boolean isResponse = true;
    private long dealy;

    public ClickResponseHelper(Context context) {
        dealy = 500;
        this.mHandler = new Handler(context.getMainLooper());
    }

    public ClickResponseHelper(Context context, long deley) {
        this.mHandler = new Handler(context.getMainLooper());
        this.dealy = deley;

    }

    public static ClickResponseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClickResponseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Example with the 500 ms default: a call at 0 returns true, a call at 200 returns false, and
     * once the runnable has run near 500 the next call returns true again.
     */
    public boolean onClick() {
        boolean response = false;
        if (isResponse == true) {
            isResponse = false;
            mHandler.postDelayed(clickRunnable, dealy);
            response = true;
        }
        return response;

    }

    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            isResponse = true;
        }
    };
}
