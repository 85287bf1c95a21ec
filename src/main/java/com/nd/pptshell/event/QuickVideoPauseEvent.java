/*
 * Pause command for a video, with integer type and cmd fields plus raw padding bytes.
 */
package com.nd.pptshell.event;

/**
 * 视频暂停
 */

public class QuickVideoPauseEvent {
    public int type;
    public int cmd;//0--X
    public byte[] padding;
}
