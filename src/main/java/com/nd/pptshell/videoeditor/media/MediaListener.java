package com.nd.pptshell.videoeditor.media;

public interface MediaListener {
	void onPrepared();

	void onRecordingUpdate(String filePath, long time);

	void onStop(String filePath, boolean isTooShort);
}
