package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that defers _lambda$onAfterVideoPlay$6. It passes the plugin, Video and long captured
 * at creation, in that order.
 */
final class NotificationService$$Lambda$10 implements Runnable {
    private final VideoPlugin arg$1;
    private final Video arg$2;
    private final long arg$3;

    private NotificationService$$Lambda$10(VideoPlugin videoPlugin, Video video, long time) {
        this.arg$1 = videoPlugin;
        this.arg$2 = video;
        this.arg$3 = time;
        // This is never taken, since Boolean.FALSE unboxes to false. The body only references
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, Video video, long time) {
        return new NotificationService$$Lambda$10(videoPlugin, video, time);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, Video video, long time) {
        return new NotificationService$$Lambda$10(videoPlugin, video, time);
    }

    @Override
    public void run() {
        NotificationService._lambda$onAfterVideoPlay$6(this.arg$1, this.arg$2, this.arg$3);
    }
}
