/*
 * Holds one prepare notification for later delivery: of binds the plugin and a VideoState into a
 * new Runnable, and run forwards both to NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that defers notifyVideoPrepare. The VideoState is fixed when the factory is
 * called, not read when run() executes.
 */
final class VideoPrepareNotice implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Only the reference is stored and nothing is copied, so whether later changes to this object
     * show up when run executes depends on VideoState itself.
     */
    private final VideoState videoState;

    private VideoPrepareNotice(VideoPlugin videoPlugin, VideoState videoState) {
        this.plugin = videoPlugin;
        this.videoState = videoState;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin, VideoState videoState) {
        return new VideoPrepareNotice(videoPlugin, videoState);
    }

    public static Runnable of(VideoPlugin videoPlugin, VideoState videoState) {
        return new VideoPrepareNotice(videoPlugin, videoState);
    }

    @Override
    public void run() {
        NotificationService.notifyVideoPrepare(this.plugin, this.videoState);
    }
}
