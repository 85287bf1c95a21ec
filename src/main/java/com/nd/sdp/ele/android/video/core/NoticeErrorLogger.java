package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * It holds no state, so there is one shared instance. call logs the argument's stack trace and
 * throws ClassCastException for a non-Throwable.
 */
final class NotificationService$$Lambda$23 implements Action1 {
    private static final NotificationService$$Lambda$23 instance = new NotificationService$$Lambda$23();

    private NotificationService$$Lambda$23() {
        // This runs once, and never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Logger.printStackTrace((Throwable) obj);
    }
}
