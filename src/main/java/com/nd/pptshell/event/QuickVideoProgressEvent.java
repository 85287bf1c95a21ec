/*
 * Carries the dragged progress of a hyperlinked video as one long value.
 */
package com.nd.pptshell.event;

/**
 * 超链视频进度条拖动
 */
public class QuickVideoProgressEvent {
    public long progress;
}
