package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Func1;

/**
 * It holds no state, so every caller shares one instance. call casts to Plugin and delegates to
 * isVideoPluginForVideoPlayerStop.
 */
final class VideoPlayerStopPluginFilter implements Func1 {
    private static final VideoPlayerStopPluginFilter instance = new VideoPlayerStopPluginFilter();

    private VideoPlayerStopPluginFilter() {
        // This runs once, for the shared instance. It never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Func1 of() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return NotificationService.isVideoPluginForVideoPlayerStop((Plugin) obj);
    }
}
