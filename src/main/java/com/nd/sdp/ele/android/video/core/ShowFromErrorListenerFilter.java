package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Func1;

/**
 * It holds no state, so every caller shares one instance. call casts to VideoPlugin and delegates
 * to _lambda$onShowFromError$19.
 */
final class NotificationService$$Lambda$27 implements Func1 {
    private static final NotificationService$$Lambda$27 instance = new NotificationService$$Lambda$27();

    private NotificationService$$Lambda$27() {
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
        return NotificationService._lambda$onShowFromError$19((VideoPlugin) obj);
    }
}
