/*
 * Queues a loading-rate update for later delivery: of captures the plugin and rate in a new
 * Runnable, and run forwards both to NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that hands the captured plugin and float to notifyVideoLoadingRate when run.
 */
final class VideoLoadingRateNotice implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Stored unchecked; run sees the value passed to of, even if the rate changes before the task
     * executes.
     */
    private final float rate;

    private VideoLoadingRateNotice(VideoPlugin videoPlugin, float rate) {
        this.plugin = videoPlugin;
        this.rate = rate;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin, float rate) {
        return new VideoLoadingRateNotice(videoPlugin, rate);
    }

    public static Runnable of(VideoPlugin videoPlugin, float rate) {
        return new VideoLoadingRateNotice(videoPlugin, rate);
    }

    @Override
    public void run() {
        NotificationService.notifyVideoLoadingRate(this.plugin, this.rate);
    }
}
