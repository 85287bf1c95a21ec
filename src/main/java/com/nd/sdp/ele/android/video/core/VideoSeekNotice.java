/*
 * Queues a seek notification: of stores the plugin and a time value in a new Runnable, and run
 * forwards both to NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that hands the captured plugin and long to notifyVideoSeek. The long is fixed at
 * creation.
 */
final class VideoSeekNotice implements Runnable {
    private final VideoPlugin plugin;
    /**
     * This is a primitive long, so later changes by the caller cannot affect it; no range or sign
     * check is made.
     */
    private final long time;

    private VideoSeekNotice(VideoPlugin videoPlugin, long time) {
        this.plugin = videoPlugin;
        this.time = time;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin, long time) {
        return new VideoSeekNotice(videoPlugin, time);
    }

    public static Runnable of(VideoPlugin videoPlugin, long time) {
        return new VideoSeekNotice(videoPlugin, time);
    }

    @Override
    public void run() {
        NotificationService.notifyVideoSeek(this.plugin, this.time);
    }
}
