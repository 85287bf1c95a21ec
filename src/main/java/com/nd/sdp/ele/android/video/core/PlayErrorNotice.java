/*
 * Subscriber action that sends one play error to each plugin an Rx stream emits. The VideoState
 * and ErrorInfo are fixed when of is called, so every plugin receives the same pair even if the
 * player state changes while the stream runs.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Action1 that passes the captured VideoState, the ErrorInfo, then the argument cast to
 * VideoPlugin to notifyPlayError. Any other argument type throws ClassCastException.
 */
final class PlayErrorNotice implements Action1 {
    private final VideoState videoState;
    /**
     * Together with videoState, this forms the payload repeated for every emitted plugin.
     */
    private final ErrorInfo errorInfo;

    private PlayErrorNotice(VideoState videoState, ErrorInfo errorInfo) {
        this.videoState = videoState;
        this.errorInfo = errorInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 create(VideoState videoState, ErrorInfo errorInfo) {
        return new PlayErrorNotice(videoState, errorInfo);
    }

    /**
     * Each error gets a fresh instance, so notices for different errors keep separate data.
     */
    public static Action1 of(VideoState videoState, ErrorInfo errorInfo) {
        return new PlayErrorNotice(videoState, errorInfo);
    }

    @Override
    public void call(Object obj) {
        NotificationService.notifyPlayError(this.videoState, this.errorInfo, (VideoPlugin) obj);
    }
}
