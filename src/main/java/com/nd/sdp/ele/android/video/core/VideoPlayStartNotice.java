package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that calls onVideoPlayStart on the captured plugin. A null plugin fails only when run,
 * not here.
 */
final class NotificationService$$Lambda$12 implements Runnable {
    private final VideoPlugin arg$1;

    private NotificationService$$Lambda$12(VideoPlugin videoPlugin) {
        this.arg$1 = videoPlugin;
        // This branch never runs, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$12(videoPlugin);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$12(videoPlugin);
    }

    @Override
    public void run() {
        this.arg$1.onVideoPlayStart();
    }
}
