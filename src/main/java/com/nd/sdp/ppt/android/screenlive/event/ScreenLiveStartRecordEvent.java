/*
 * Converts a camera flash-mode string into a small numeric index held in a public field.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import android.hardware.Camera;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 开始录像时进行自动或手动停止录制倒数事件
 */
public class ScreenLiveStartRecordEvent {
    public ScreenLiveStartRecordEvent(String flashMode) {
        // Maps auto to 1, off to 2 and on to 3; any other mode, such as torch, leaves modeIndex at
        // 0, and a null flashMode throws NullPointerException.
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            modeIndex = 1;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            modeIndex = 2;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            modeIndex = 3;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public int modeIndex;
}
