package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Func1;

/**
 * It holds no state, so every caller shares one instance. call casts to VideoPlugin and delegates
 * to _lambda$onShowFromError$20.
 */
final class NotificationService$$Lambda$28 implements Func1 {
    private static final NotificationService$$Lambda$28 instance = new NotificationService$$Lambda$28();

    private NotificationService$$Lambda$28() {
        // This runs once, for the shared instance. It never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return NotificationService._lambda$onShowFromError$20((VideoPlugin) obj);
    }
}
