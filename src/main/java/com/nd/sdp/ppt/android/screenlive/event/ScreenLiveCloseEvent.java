/*
 * Carries a single long duration set at construction; this code does not fix its unit.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 关闭记录 View
 */
public class ScreenLiveCloseEvent {
    public long duration;

    public ScreenLiveCloseEvent(long duration) {
        this.duration = duration;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
