/*
 * Close command for a video, with integer type and cmd fields plus raw padding bytes.
 */
package com.nd.pptshell.event;

/**
 * 视频关闭
 */

public class QuickVideoCloseEvent {
    public int type;
    public int cmd;//0--X
    public byte[] padding;
}
