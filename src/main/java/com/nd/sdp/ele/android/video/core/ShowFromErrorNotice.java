/*
 * Shared, stateless Rx action that calls onShowFromError on each item a stream emits.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.imapp.fix.Hack;


import rx.functions.Action1;

final class ShowFromErrorNotice implements Action1 {
    private static final ShowFromErrorNotice instance = new ShowFromErrorNotice();

    private ShowFromErrorNotice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Action1 of() {
        return instance;
    }

    /**
     * The argument must implement OnShowFromErrorListener; any other type makes the cast throw
     * ClassCastException.
     */
    @Override
    public void call(Object obj) {
        ((OnShowFromErrorListener) obj).onShowFromError();
    }
}
