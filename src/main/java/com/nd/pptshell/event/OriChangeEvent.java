/*
 * Carries the new screen orientation as one flag set by the constructor.
 */
package com.nd.pptshell.event;

/**
 * 横竖屏状态改变event
 */

public class OriChangeEvent {
    public boolean isLandscape;//true 表示横屏,false表示竖屏

    public OriChangeEvent(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }
}
