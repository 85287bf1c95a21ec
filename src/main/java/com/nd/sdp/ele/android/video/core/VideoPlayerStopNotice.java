package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Shared stateless Action1 that calls onVideoPlayerStop on its argument. A non-VideoPlugin
 * argument throws ClassCastException.
 */
final class NotificationService$$Lambda$25 implements Action1 {
    private static final NotificationService$$Lambda$25 instance = new NotificationService$$Lambda$25();

    private NotificationService$$Lambda$25() {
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
        ((VideoPlugin) obj).onVideoPlayerStop();
    }
}
