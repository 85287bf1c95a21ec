/*
 * Shared, stateless Rx action that calls onVideoPlayerStop on each plugin a stream emits.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

final class VideoPlayerStopNotice implements Action1 {
    private static final VideoPlayerStopNotice instance = new VideoPlayerStopNotice();

    private VideoPlayerStopNotice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Action1 of() {
        return instance;
    }

    /**
     * Only VideoPlugin items are accepted; any other item makes the cast throw ClassCastException.
     */
    @Override
    public void call(Object obj) {
        ((VideoPlugin) obj).onVideoPlayerStop();
    }
}
