package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Shared stateless Action1 that calls onShowFromError on its argument. An argument that is not an
 * OnShowFromErrorListener throws ClassCastException.
 */
final class NotificationService$$Lambda$29 implements Action1 {
    private static final NotificationService$$Lambda$29 instance = new NotificationService$$Lambda$29();

    private NotificationService$$Lambda$29() {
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
        ((OnShowFromErrorListener) obj).onShowFromError();
    }
}
