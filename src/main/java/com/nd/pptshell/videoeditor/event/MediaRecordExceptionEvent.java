package com.nd.pptshell.videoeditor.event;

/**
 * Posted when the recorder fails while recording.
 */
public class MediaRecordExceptionEvent {
	public final String message;

	public MediaRecordExceptionEvent(String message) {
		this.message = message;
	}
}
