/*
 * Shared, stateless Rx error handler that hands each received error to Logger.printStackTrace.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

final class NoticeErrorLogger implements Action1 {
    private static final NoticeErrorLogger instance = new NoticeErrorLogger();

    private NoticeErrorLogger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Action1 of() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // The argument must be a Throwable; any other type makes this cast throw
        // ClassCastException inside the handler.
        Logger.printStackTrace((Throwable) obj);
    }
}
