/*
 * Receives the outcome of a share to one platform: start, result, error with its cause, or cancel.
 */
package com.nd.pptshell.thirdLogin.share;

import com.nd.pptshell.thirdLogin.ThirdConstants;

public interface IShareCallback {
	void onStart(ThirdConstants.ShareType shareType);

	void onResult(ThirdConstants.ShareType shareType);

	void onError(ThirdConstants.ShareType shareType, Throwable t);

	void onCancel(ThirdConstants.ShareType shareType);
}
