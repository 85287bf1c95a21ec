package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Action1 whose argument must be a VideoPlugin, or the cast throws. It passes the captured
 * VideoState first to _lambda$onVideoFinish$12.
 */
final class NotificationService$$Lambda$18 implements Action1 {
    private final VideoState arg$1;

    private NotificationService$$Lambda$18(VideoState videoState) {
        this.arg$1 = videoState;
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 get$Lambda(VideoState videoState) {
        return new NotificationService$$Lambda$18(videoState);
    }

    public static Action1 lambdaFactory$(VideoState videoState) {
        return new NotificationService$$Lambda$18(videoState);
    }

    @Override
    public void call(Object obj) {
        NotificationService._lambda$onVideoFinish$12(this.arg$1, (VideoPlugin) obj);
    }
}
