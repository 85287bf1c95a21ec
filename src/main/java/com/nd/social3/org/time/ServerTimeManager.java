package com.nd.social3.org.time;

import android.content.Context;
import android.os.SystemClock;

/**
 * Keeps the gap between the server's clock and the phone's time since boot, so that
 * gap + elapsedRealtime gives a server time that does not move when the phone clock is changed.
 */
public final class ServerTimeManager {
    private static volatile ServerTimeManager sInstance;
    private volatile long mGap;

    private ServerTimeManager() {
    }

    public static ServerTimeManager instance(Context context) {
        if (sInstance == null) {
            synchronized (ServerTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new ServerTimeManager();
                }
            }
        }
        return sInstance;
    }

    /** Records the server time (ms) just read from the service. */
    public void updateServerTime(long serverTime) {
        mGap = serverTime - SystemClock.elapsedRealtime();
    }

    public long getGap() {
        return mGap;
    }
}
