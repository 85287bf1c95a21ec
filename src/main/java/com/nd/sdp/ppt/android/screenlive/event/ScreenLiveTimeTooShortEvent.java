/*
 * Carries a minimum record time fixed at construction and exposed read-only through
 * getMinRecordTime; the value is not checked or converted.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 录像时间太短事件
 */
public class ScreenLiveTimeTooShortEvent {
    private int minRecordTime;

    public ScreenLiveTimeTooShortEvent(int minRecordTime) {
        this.minRecordTime = minRecordTime;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getMinRecordTime() {
        return minRecordTime;
    }
}
