package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that hands the captured plugin and long to _lambda$onVideoSeek$10. The long is fixed at
 * creation.
 */
final class NotificationService$$Lambda$15 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;

    private NotificationService$$Lambda$15(VideoPlugin videoPlugin, long time) {
        this.arg$1 = videoPlugin;
        this.arg$2 = time;
        // This is never taken, since Boolean.FALSE unboxes to false. It only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long time) {
        return new NotificationService$$Lambda$15(videoPlugin, time);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long time) {
        return new NotificationService$$Lambda$15(videoPlugin, time);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoSeek$10(this.arg$1, this.arg$2);
    }
}
