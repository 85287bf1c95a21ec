/*
 * Pairs an Android Context with a START or STOP status, so one event type can report either
 * direction of screen sync.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 投屏相关事件
 */
public class ScreenLiveEvent {
    public enum  ScreenSyncStatus {
        START,
        STOP;

        ScreenSyncStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    public ScreenLiveEvent(Context context, ScreenSyncStatus screenSyncStatus) {
        this.context = context;
        this.screenSyncStatus = screenSyncStatus;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Context context;
    /**
     * Neither field is checked for null, and both are public and can be reassigned after
     * construction.
     */
    public ScreenSyncStatus screenSyncStatus;
}
