package com.nd.pptshell.videoeditor.event;

/**
 * Posted when a camera recording fails.
 */
public class MediaRecordExceptionEvent {
    public final String message;

    public MediaRecordExceptionEvent(String message) {
        this.message = message;
    }
}
