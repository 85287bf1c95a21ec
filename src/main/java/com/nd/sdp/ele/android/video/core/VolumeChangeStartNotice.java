package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that, when run, passes the captured plugin and int to
 * NotificationService._lambda$onVolumeChangeStart$0.
 */
final class NotificationService$$Lambda$1 implements Runnable {
    private final VideoPlugin arg$1;
    private final int arg$2;

    private NotificationService$$Lambda$1(VideoPlugin videoPlugin, int volume) {
        this.arg$1 = videoPlugin;
        this.arg$2 = volume;
        // Boolean.FALSE unboxes to false, so this never prints. It only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, int volume) {
        return new NotificationService$$Lambda$1(videoPlugin, volume);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, int volume) {
        return new NotificationService$$Lambda$1(videoPlugin, volume);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVolumeChangeStart$0(this.arg$1, this.arg$2);
    }
}
