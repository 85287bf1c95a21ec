/*
 * Declares how a share is requested: onShare sends a request to one platform, and
 * onActivityCallBack receives the activity results.
 */
package com.nd.pptshell.thirdLogin.share;

import android.content.Intent;

import com.nd.pptshell.thirdLogin.ThirdConstants;

public interface IShare {
	/**
	 * 请求分享
	 */
	void onShare(ThirdConstants.ShareType shareType, IShareRequest request);
	/**
	 * Activity回调
	 */
	void onActivityCallBack(int requestCode, int resultCode, Intent data);
}
