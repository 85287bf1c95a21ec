/*
 * Signals pausing the media item whose id is carried here.
 */
package com.nd.pptshell.event;

/**
 * 暂停
 */

public class MediaControlPauseEvent {
    public long id;
}
