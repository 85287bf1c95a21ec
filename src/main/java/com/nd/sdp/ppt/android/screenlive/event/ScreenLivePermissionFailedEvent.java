/*
 * Has no fields or methods beyond a no-argument constructor, so it conveys meaning only by its
 * type.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 开启失败事件（没有录音权限或未安装llplayer），并结束录制
 */
public class ScreenLivePermissionFailedEvent {
    public ScreenLivePermissionFailedEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
