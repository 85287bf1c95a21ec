package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Action1 whose argument must be a VideoPlugin, or the cast throws. It passes the captured
 * VideoState first to notifyVideoFinish.
 */
final class VideoFinishNotice implements Action1 {
    private final VideoState videoState;

    private VideoFinishNotice(VideoState videoState) {
        this.videoState = videoState;
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 create(VideoState videoState) {
        return new VideoFinishNotice(videoState);
    }

    public static Action1 of(VideoState videoState) {
        return new VideoFinishNotice(videoState);
    }

    @Override
    public void call(Object obj) {
        NotificationService.notifyVideoFinish(this.videoState, (VideoPlugin) obj);
    }
}
