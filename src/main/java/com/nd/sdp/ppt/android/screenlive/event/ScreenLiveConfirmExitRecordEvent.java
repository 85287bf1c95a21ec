/*
 * Wraps the AnalysisVideoInfo passed in, unchanged and possibly null, in a public field that a
 * receiver reads and may reassign.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.ppt.android.screenlive.provider.AnalysisVideoInfo;

/**
 * 弹出confirmExitView事件
 */
public class ScreenLiveConfirmExitRecordEvent {
    public AnalysisVideoInfo info;

    public ScreenLiveConfirmExitRecordEvent(AnalysisVideoInfo info) {
        this.info = info;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
