/*
 * Defers a pause callback: of binds one plugin into a new Runnable, and run calls onVideoPause on
 * it directly instead of going through NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


final class VideoPauseNotice implements Runnable {
    private final VideoPlugin plugin;

    private VideoPauseNotice(VideoPlugin videoPlugin) {
        this.plugin = videoPlugin;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin) {
        return new VideoPauseNotice(videoPlugin);
    }

    public static Runnable of(VideoPlugin videoPlugin) {
        return new VideoPauseNotice(videoPlugin);
    }

    @Override
    public void run() {
        // A null plugin passed to of fails only here, when the task runs.
        this.plugin.onVideoPause();
    }
}
