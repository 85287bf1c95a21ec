package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that hands the captured plugin and float to _lambda$onVideoLoadingRate$9 when run.
 */
final class NotificationService$$Lambda$14 implements Runnable {
    private final VideoPlugin arg$1;
    private final float arg$2;

    private NotificationService$$Lambda$14(VideoPlugin videoPlugin, float rate) {
        this.arg$1 = videoPlugin;
        this.arg$2 = rate;
        // Boolean.FALSE unboxes to false, so this never prints. It only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, float rate) {
        return new NotificationService$$Lambda$14(videoPlugin, rate);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, float rate) {
        return new NotificationService$$Lambda$14(videoPlugin, rate);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoLoadingRate$9(this.arg$1, this.arg$2);
    }
}
