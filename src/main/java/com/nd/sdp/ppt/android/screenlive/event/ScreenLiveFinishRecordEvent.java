/*
 * Holds the AnalysisVideoInfo reference given at construction in a public field, so later setter
 * calls on that object show through to receivers.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.ppt.android.screenlive.provider.AnalysisVideoInfo;

/**
 * 录制完成事件，弹出应用推荐dialog
 */
public class ScreenLiveFinishRecordEvent {
    public AnalysisVideoInfo info;

    public ScreenLiveFinishRecordEvent(AnalysisVideoInfo info) {
        this.info = info;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
