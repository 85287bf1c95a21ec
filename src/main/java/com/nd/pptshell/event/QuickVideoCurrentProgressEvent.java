/*
 * Carries the current progress of a hyperlinked video as one long value.
 */
package com.nd.pptshell.event;

/**
 * 视频超链视频更新当前进度
 */

public class QuickVideoCurrentProgressEvent {
    public long progress;//<分子><<<32><分母><<<32>
}
