/*
 * Packages one loading-progress update as a Runnable so it can be queued and delivered later. The
 * plugin and progress are stored at construction, and run passes them straight to
 * NotificationService without checking the float's range.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


/**
 * Runnable that hands the captured plugin and float to notifyVideoLoading. The float keeps
 * its value from creation time.
 */
final class VideoLoadingNotice implements Runnable {
    private final VideoPlugin plugin;
    private final float progress;

    private VideoLoadingNotice(VideoPlugin videoPlugin, float progress) {
        this.plugin = videoPlugin;
        this.progress = progress;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable create(VideoPlugin videoPlugin, float progress) {
        return new VideoLoadingNotice(videoPlugin, progress);
    }

    public static Runnable of(VideoPlugin videoPlugin, float progress) {
        return new VideoLoadingNotice(videoPlugin, progress);
    }

    @Override
    public void run() {
        // Whatever float was captured, including NaN or a negative value, is forwarded unchanged.
        NotificationService.notifyVideoLoading(this.plugin, this.progress);
    }
}
