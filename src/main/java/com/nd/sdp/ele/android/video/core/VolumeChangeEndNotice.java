package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that calls onVolumeChangeEnd on the captured plugin. A null plugin fails only when run.
 */
final class NotificationService$$Lambda$3 implements Runnable {
    private final VideoPlugin arg$1;

    private NotificationService$$Lambda$3(VideoPlugin videoPlugin) {
        this.arg$1 = videoPlugin;
        // This branch never runs, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$3(videoPlugin);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$3(videoPlugin);
    }

    @Override
    public void run() {
        this.arg$1.onVolumeChangeEnd();
    }
}
