package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Func1;

/**
 * It holds no state, so every caller shares one instance. call casts to VideoPlugin and delegates
 * to isShowFromErrorListener.
 */
final class ShowFromErrorListenerFilter implements Func1 {
    private static final ShowFromErrorListenerFilter instance = new ShowFromErrorListenerFilter();

    private ShowFromErrorListenerFilter() {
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
        return NotificationService.isShowFromErrorListener((VideoPlugin) obj);
    }
}
