/*
 * Defers the volume-change-end callback: of binds one plugin into a new Runnable, and run calls
 * onVolumeChangeEnd on it directly instead of through NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


final class VolumeChangeEndNotice implements Runnable {
    private final VideoPlugin plugin;

    private VolumeChangeEndNotice(VideoPlugin videoPlugin) {
        this.plugin = videoPlugin;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin) {
        return new VolumeChangeEndNotice(videoPlugin);
    }

    public static Runnable of(VideoPlugin videoPlugin) {
        return new VolumeChangeEndNotice(videoPlugin);
    }

    @Override
    public void run() {
        // A null plugin given to of fails only here, when run executes.
        this.plugin.onVolumeChangeEnd();
    }
}
