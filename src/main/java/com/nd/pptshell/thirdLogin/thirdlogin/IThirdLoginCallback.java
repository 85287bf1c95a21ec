/*
 * Receives the stages of a platform authorisation, each tagged with its share type.
 * ThirdLoginHelper passes the int argument through unchanged from the UMeng listener.
 */
package com.nd.pptshell.thirdLogin.thirdlogin;

import com.nd.pptshell.thirdLogin.ThirdConstants;

import java.util.Map;

public interface IThirdLoginCallback {
	/**
	 * 回调开始
	 */
	void onStart(ThirdConstants.ShareType shareType);

	/**
	 * 回调完成
	 */
	void onComplete(ThirdConstants.ShareType shareType, int i, Map<String, String> loginMap);

	/**
	 * 回调错误
	 */
	void onError(ThirdConstants.ShareType shareType, int i, Throwable throwable);

	/**
	 * 回调取消
	 */
	void onCancel(ThirdConstants.ShareType shareType, int i);
}
