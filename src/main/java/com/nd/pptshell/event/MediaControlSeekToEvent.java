/*
 * Signals a seek within the media item with this id to value.
 */
package com.nd.pptshell.event;

/**
 * 播放跳转
 */

public class MediaControlSeekToEvent {
    public long id;
    public int value;
}
