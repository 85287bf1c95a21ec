/*
 * Signals leaving full screen for the media item with this id.
 */
package com.nd.pptshell.event;

/**
 * 退出全屏
 */

public class MediaControlNormalScreenEvent {
    public long id;
}
