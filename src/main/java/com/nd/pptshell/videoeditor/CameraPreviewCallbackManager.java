/*
 * Lazily created singleton that holds at most one preview-frame callback and forwards each frame
 * passed to transPreFrame to it, dropping frames while none is set; setCallBack replaces any
 * earlier callback.
 */
package com.nd.pptshell.videoeditor;

import com.nd.pptshell.videoeditor.camera.ICamera;
import com.nd.sdp.imapp.fix.Hack;

public class CameraPreviewCallbackManager {
	private static CameraPreviewCallbackManager instance;
	private ICamera.PreviewFrameCallback mCallBack;

	private CameraPreviewCallbackManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static CameraPreviewCallbackManager getInstance() {
		if (instance == null) {
			synchronized (CameraPreviewCallbackManager.class) {
				if (instance == null) {
					instance = new CameraPreviewCallbackManager();
				}
			}
		}
		return instance;
	}

	public void setCallBack(ICamera.PreviewFrameCallback callBack) {
		this.mCallBack = callBack;
	}

	public void removeCallBack() {
		this.mCallBack = null;
	}

	/**
	 * Clearing instance lets the next getInstance() build a fresh manager; a caller that kept the
	 * old reference still holds an object with no callback.
	 */
	public void onDestory() {
		removeCallBack();
		instance = null;
	}


	public void transPreFrame(byte[] data, int width, int height) {
		if (mCallBack != null) {
			mCallBack.onPreviewFrame(data, width, height);
		}
	}
}
