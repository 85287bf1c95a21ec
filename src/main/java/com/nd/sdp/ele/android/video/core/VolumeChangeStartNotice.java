/*
 * Carries one volume-change-start notice for later delivery. Each call to of makes a new Runnable
 * holding its own plugin and value, which run hands to NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that, when run, passes the captured plugin and int to
 * NotificationService.notifyVolumeChangeStart.
 */
final class VolumeChangeStartNotice implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Any int, including a negative one, is stored unchecked and forwarded by run exactly as it
     * was when of was called.
     */
    private final int volume;

    private VolumeChangeStartNotice(VideoPlugin videoPlugin, int volume) {
        this.plugin = videoPlugin;
        this.volume = volume;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeStartNotice(videoPlugin, volume);
    }

    public static Runnable of(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeStartNotice(videoPlugin, volume);
    }

    @Override
    public void run() {
        NotificationService.notifyVolumeChangeStart(this.plugin, this.volume);
    }
}
