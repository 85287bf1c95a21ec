/*
 * Runs a background loop that calls IDetectable.detect at a fixed interval and stops after a check
 * returns false, notifying the detectable through onInterrupt. A volatile flag controls the loop:
 * it is true until start and is set again by interrupt. isInterrupted reports that flag together
 * with the thread's own interrupt status. getInstance hands out a shared static detector, creating
 * a new one when there is none or the current one counts as interrupted.
 */
package com.nd.vrstore.common.utils;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 心跳检测
 * 
 */

public class HeartbeatDetector extends Thread {

    public static interface IDetectable {
        // 检测到异常时终止线程
        boolean detect();

        void onInterrupt();
    }

    private static HeartbeatDetector mInstance = null;
    private long mHearbeatInterval; // 每次心跳的间隔(ms)
    private final IDetectable mDetectable;
    /**
     * Starts true so an unstarted detector counts as interrupted; start clears it and interrupt
     * sets it.
     */
    private volatile boolean isInterrupt = true;

    public HeartbeatDetector(long interval, IDetectable detectable) {
        mHearbeatInterval = interval;
        mDetectable = detectable;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The arguments are used only when a new detector is made, and an existing live detector is
     * returned unchanged. A detector that has not been started also counts as interrupted, so the
     * next call replaces it.
     */
    public static HeartbeatDetector getInstance(long interval, IDetectable detectable) {
        if (null == mInstance || mInstance.isInterrupted()) {
            mInstance = new HeartbeatDetector(interval, detectable);
        }
        return mInstance;
    }

    @Override
    public synchronized void start() {
        // Runs the thread only from the interrupted state, so a second start while running does
        // nothing. If Thread.start rejects the call, as for a thread that has already run, the
        // flag is restored and the exception is rethrown.
        if (isInterrupt) {
            isInterrupt = false;
            try {
                super.start();
            } catch (IllegalThreadStateException e) {
                isInterrupt = true;
                throw e;
            }
        }
    }

    @Override
    public void run() {
        while (!isInterrupt) {
            // A failed check sets the flag before onInterrupt is called. SystemClock.sleep does
            // not end early on interrupt, so one more full interval passes before the loop exits.
            if (!mDetectable.detect()) {
                interrupt();
                mDetectable.onInterrupt();
            }

            SystemClock.sleep(mHearbeatInterval);
        }
    }

    @Override
    public boolean isInterrupted() {
        return super.isInterrupted() || isInterrupt;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        isInterrupt = true;
    }
}
