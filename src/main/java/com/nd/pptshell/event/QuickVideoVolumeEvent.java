/*
 * Carries a volume setting for a hyperlinked video as one long value.
 */
package com.nd.pptshell.event;

/**
 * 超链视频音量控制
 */

public class QuickVideoVolumeEvent {
    public long volumeProgress;//音量
}
