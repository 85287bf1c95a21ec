/*
 * Links an Rx stream of plugins to the play-error-finish notification. The factory captures one
 * ErrorInfo, and each emitted item is handed to NotificationService together with it. Each error
 * gets a new object, so separate errors never share state.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

/**
 * Action1 that passes the captured ErrorInfo, then the argument cast to VideoPlugin, to
 * notifyPlayErrorFinish. Any other argument throws.
 */
final class PlayErrorFinishNotice implements Action1 {
    private final ErrorInfo errorInfo;

    private PlayErrorFinishNotice(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 create(ErrorInfo errorInfo) {
        return new PlayErrorFinishNotice(errorInfo);
    }

    public static Action1 of(ErrorInfo errorInfo) {
        return new PlayErrorFinishNotice(errorInfo);
    }

    @Override
    public void call(Object obj) {
        // Every plugin emitted to this action receives the same ErrorInfo.
        NotificationService.notifyPlayErrorFinish(this.errorInfo, (VideoPlugin) obj);
    }
}
