package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Action1 that passes the captured VideoState, the ErrorInfo, then the argument cast to
 * VideoPlugin to _lambda$onPlayError$14. Any other argument type throws ClassCastException.
 */
final class NotificationService$$Lambda$20 implements Action1 {
    private final VideoState arg$1;
    private final ErrorInfo arg$2;

    private NotificationService$$Lambda$20(VideoState videoState, ErrorInfo errorInfo) {
        this.arg$1 = videoState;
        this.arg$2 = errorInfo;
        // This is never taken, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 get$Lambda(VideoState videoState, ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$20(videoState, errorInfo);
    }

    public static Action1 lambdaFactory$(VideoState videoState, ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$20(videoState, errorInfo);
    }

    @Override
    public void call(Object obj) {
        NotificationService._lambda$onPlayError$14(this.arg$1, this.arg$2, (VideoPlugin) obj);
    }
}
