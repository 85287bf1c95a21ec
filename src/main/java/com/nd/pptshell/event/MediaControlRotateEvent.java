/*
 * Signals rotating the screen for the media item with this id.
 */
package com.nd.pptshell.event;

/**
 * 转屏
 */

public class MediaControlRotateEvent {
    public long id;
}
