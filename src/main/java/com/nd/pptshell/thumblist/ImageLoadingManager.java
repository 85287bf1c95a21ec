/*
 * Queues thumbnail load requests on one background thread and, unless loading is paused, hands
 * each position back through a callback on the Handler's thread. pauseRequest clears the allow
 * flag so that the next task waits on mLock. resumeRequest records a position range and wakes
 * waiting tasks with notifyAll. Because the pool has a single thread, a waiting task holds up
 * every request queued behind it, so requests resume in their original order.
 */
package com.nd.pptshell.thumblist;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoadingManager {
    public final static String TAG = "@@ImageLoadingManager";
    private static ImageLoadingManager loaderInstance; // singleton
    private Executor executor;
    private Object mLock = new Object();
    private boolean mAllowLoad = true;
    private boolean firstLoad = true;
    private int mFromPosition = 0; // update on demand
    private int mToPosition = 0; // update on demand
    private BlockingQueue<Runnable> queue;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * builds the manager.
     */
    Handler mHandler = new Handler();

    public ImageLoadingManager() {
        this.executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static ImageLoadingManager getInstance() {
        if (loaderInstance == null) {
            loaderInstance = new ImageLoadingManager();
        }
        return loaderInstance;
    }

    /**
     * Returns to the starting state, with loading allowed and the range zeroed.
     */
    public void reset() {
        mAllowLoad = true;
        firstLoad = true;
        mFromPosition = 0; // update on demand
        mToPosition = 0; // update on demand
    }

    public void pauseRequest() {
        mAllowLoad = false;
        firstLoad = false;
    }

    public void resumeRequest(int fromPosition, int toPisition) {
        setLoadLimit(fromPosition, toPisition);
        synchronized (mLock) {
            mAllowLoad = true;
            mLock.notifyAll();
        }
    }

    private void setLoadLimit(int fromPosition, int toPisition) {
        // A reversed range such as (5, 2) is ignored and the previous limits stay.
        if (fromPosition <= toPisition) {
            mFromPosition = fromPosition;
            mToPosition = toPisition;
        }
    }

    public void loadImage(final int pos, final OnRequestLoadingCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The flag is read under the lock that resumeRequest sets it under, so a resume
                // between the check and the wait is not missed.
                synchronized (mLock) {
                    if (!mAllowLoad) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The callback runs on the handler's thread, after any wait has ended.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequest(pos);
                    }
                });
            }
        });
    }

    public static interface OnRequestLoadingCallback {
        void onRequest(int pos);
    }
}
