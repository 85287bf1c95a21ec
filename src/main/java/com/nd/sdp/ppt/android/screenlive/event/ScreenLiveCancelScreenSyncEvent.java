/*
 * Wraps one AnalysisVideoInfo, stored as given in a public mutable field, so a receiver reads the
 * video details straight from it.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.ppt.android.screenlive.provider.AnalysisVideoInfo;

/**
 * 取消投屏
 */
public class ScreenLiveCancelScreenSyncEvent {
    public ScreenLiveCancelScreenSyncEvent(AnalysisVideoInfo info) {
        this.info = info;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AnalysisVideoInfo info;
}
