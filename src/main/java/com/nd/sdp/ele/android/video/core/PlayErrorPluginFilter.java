package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Func1;

/**
 * It holds no state, so every caller shares one instance. call casts to Plugin and delegates to
 * _lambda$onPlayError$13.
 */
final class NotificationService$$Lambda$19 implements Func1 {
    private static final NotificationService$$Lambda$19 instance = new NotificationService$$Lambda$19();

    private NotificationService$$Lambda$19() {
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
        return NotificationService._lambda$onPlayError$13((Plugin) obj);
    }
}
