/*
 * Signals resuming playback of the media item whose id is carried here.
 */
package com.nd.pptshell.event;

/**
 * 恢复播放
 */

public class MediaControlResumeEvent {
    public long id;
}
