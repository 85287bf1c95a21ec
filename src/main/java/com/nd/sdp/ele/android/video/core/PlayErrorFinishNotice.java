package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Action1 that passes the captured ErrorInfo, then the argument cast to VideoPlugin, to
 * _lambda$onPlayErrorFinish$16. Any other argument throws.
 */
final class NotificationService$$Lambda$22 implements Action1 {
    private final ErrorInfo arg$1;

    private NotificationService$$Lambda$22(ErrorInfo errorInfo) {
        this.arg$1 = errorInfo;
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 get$Lambda(ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$22(errorInfo);
    }

    public static Action1 lambdaFactory$(ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$22(errorInfo);
    }

    @Override
    public void call(Object obj) {
        NotificationService._lambda$onPlayErrorFinish$16(this.arg$1, (VideoPlugin) obj);
    }
}
