/*
 * Debounces clicks: onClick returns true on the first call, then false until a timer of dealy
 * milliseconds (500 by default) re-enables it. getInstance lazily creates one shared instance
 * built from the application context.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * Using to prevent user click too frequently.
 */
public class ClickResponseHelper {
    private long dealy = 500;   //  default
    private boolean isResponse = true;
    private Handler mHandler;
    private static ClickResponseHelper sInstance;

    public ClickResponseHelper(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }


    public ClickResponseHelper(Context context, long dealy) {
        mHandler = new Handler(context.getMainLooper());
        this.dealy = dealy;
    }

    /**
     * The first call creates the instance; later calls return it unchanged, even when they pass a
     * different context.
     */
    public static ClickResponseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClickResponseHelper(context.getApplicationContext());
        }

        return sInstance;
    }

    private Runnable clickRunnable = new Runnable() {

        @Override
        public void run() {
            isResponse = true;
        }
    };

    /**
     * The flag is cleared before the timer is scheduled, so with the default 500 ms three taps 100
     * ms apart return true, false, false. The RxJava timer sets the flag back on its own scheduler
     * thread.
     */
    public boolean onClick() {
        if (isResponse) {
            isResponse = false;
            Observable.timer(dealy, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    isResponse = true;
                }
            });
            return true;
        } else {
            return false;
        }
    }

}
