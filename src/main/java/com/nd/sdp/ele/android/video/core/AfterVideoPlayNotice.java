/*
 * Wraps one after-play notification as a Runnable so the call can be posted and run later on
 * whatever thread the caller chooses. The factory captures the plugin, video and time, and run
 * forwards them unchanged to NotificationService; nothing is reread when it runs.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that defers notifyAfterVideoPlay. It passes the plugin, Video and long captured
 * at creation, in that order.
 */
final class AfterVideoPlayNotice implements Runnable {
    private final VideoPlugin plugin;
    private final Video video;
    /**
     * Stored as given, so a zero or negative time is passed on without any check here.
     */
    private final long time;

    private AfterVideoPlayNotice(VideoPlugin videoPlugin, Video video, long time) {
        this.plugin = videoPlugin;
        this.video = video;
        this.time = time;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin, Video video, long time) {
        return new AfterVideoPlayNotice(videoPlugin, video, time);
    }

    public static Runnable of(VideoPlugin videoPlugin, Video video, long time) {
        return new AfterVideoPlayNotice(videoPlugin, video, time);
    }

    @Override
    public void run() {
        NotificationService.notifyAfterVideoPlay(this.plugin, this.video, this.time);
    }
}
