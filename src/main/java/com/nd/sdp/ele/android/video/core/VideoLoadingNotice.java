package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that hands the captured plugin and float to _lambda$onVideoLoading$8. The float keeps
 * its value from creation time.
 */
final class NotificationService$$Lambda$13 implements Runnable {
    private final VideoPlugin arg$1;
    private final float arg$2;

    private NotificationService$$Lambda$13(VideoPlugin videoPlugin, float progress) {
        this.arg$1 = videoPlugin;
        this.arg$2 = progress;
        // Boolean.FALSE unboxes to false, so this never prints. It only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, float progress) {
        return new NotificationService$$Lambda$13(videoPlugin, progress);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, float progress) {
        return new NotificationService$$Lambda$13(videoPlugin, progress);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoLoading$8(this.arg$1, this.arg$2);
    }
}
