/*
 * Signals stopping the media item whose id is carried here.
 */
package com.nd.pptshell.event;

/**
 * 停止
 */

public class MediaControlStopEvent {
    public long id;
}
