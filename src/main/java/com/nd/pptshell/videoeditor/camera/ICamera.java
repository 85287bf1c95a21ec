package com.nd.pptshell.videoeditor.camera;

public interface ICamera {
	interface PreviewFrameCallback {
		void onPreviewFrame(byte[] data, int width, int height);
	}
}
