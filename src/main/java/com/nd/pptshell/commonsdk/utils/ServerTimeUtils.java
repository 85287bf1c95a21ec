/*
 * Keeps an estimate of server time. init fetches the server clock in the background and stores it
 * with the device's elapsed-realtime reading, and getRealTime adds the time elapsed since then.
 * Until a fetch succeeds, getRealTime returns the device wall clock.
 */
package com.nd.pptshell.commonsdk.utils;

import android.os.SystemClock;
import android.util.Log;

import com.nd.pptshell.commonsdk.HttpDaoFactory;
import com.nd.pptshell.commonsdk.bean.ServerTimeBean;
import com.nd.pptshell.commonsdk.rx.RxCommon;

public class ServerTimeUtils {

    private static final String TAG = "ServerTimeUtils";

    /**
     * Both values are written together under the class lock, so getRealTime never sees one without
     * the other.
     */
    private static long serverTime;
    private static long localETime;

    /**
     * Shared across calls and never reset, so three failed attempts in total also use up the tries
     * of any later init call.
     */
    private static int retryTimes;

    public static void init() {
        new RxCommon().execute(new Runnable() {
            @Override
            public void run() {
                while (retryTimes < 3) {
                    try {
                        ServerTimeBean bean = HttpDaoFactory.getInstance().getServerTimeDao()
                                .getServerTime();
                        // A successful fetch breaks out before the counter increments. A null bean
                        // or an exception counts as a failed try and is followed by a one-second
                        // wait.
                        if (bean != null) {
                            synchronized (ServerTimeUtils.class) {
                                serverTime = bean.getMsFormat();
                                localETime = SystemClock.elapsedRealtime();
                            }
                            Log.d(TAG, "当前服务器时间为：" + bean.getServerTime());
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    retryTimes++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static synchronized long getRealTime() {
        if (serverTime <= 0) {
            return System.currentTimeMillis();
        } else {
            // elapsedRealtime does not change when the device clock is changed; e.g. serverTime
            // 5000, localETime 200 and elapsed now 1200 give 6000.
            return serverTime + (SystemClock.elapsedRealtime() - localETime);
        }
    }
}
