package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that defers _lambda$onVideoPrepare$7. The VideoState is fixed when the factory is
 * called, not read when run() executes.
 */
final class NotificationService$$Lambda$11 implements Runnable {
    private final VideoPlugin arg$1;
    private final VideoState arg$2;

    private NotificationService$$Lambda$11(VideoPlugin videoPlugin, VideoState videoState) {
        this.arg$1 = videoPlugin;
        this.arg$2 = videoState;
        // This is never taken, since Boolean.FALSE unboxes to false. It only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, VideoState videoState) {
        return new NotificationService$$Lambda$11(videoPlugin, videoState);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, VideoState videoState) {
        return new NotificationService$$Lambda$11(videoPlugin, videoState);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoPrepare$7(this.arg$1, this.arg$2);
    }
}
