package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Func1;

/**
 * It holds no state, so every caller shares one instance. call casts to Plugin and delegates to
 * isVideoPluginForPlayError.
 */
final class PlayErrorPluginFilter implements Func1 {
    private static final PlayErrorPluginFilter instance = new PlayErrorPluginFilter();

    private PlayErrorPluginFilter() {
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
        return NotificationService.isVideoPluginForPlayError((Plugin) obj);
    }
}
