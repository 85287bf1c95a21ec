/*
 * Declares the third-party login operations: start OAuth on a platform, and complete the account
 * login either from user info supplied by a web page or from a UMeng authentication result. It
 * also covers logout, forwarding activity results and releasing resources. Platform steps report
 * through IThirdLoginCallback; account steps report through LoginCallback or CommandCallback.
 */
package com.nd.pptshell.thirdLogin.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseUserInfo;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.frame.command.CommandCallback;

import java.security.InvalidParameterException;
import java.util.Map;

public interface IThirdLogin {
	/**
	 * 销毁资源
	 */
	void destroy();

	/**
	 * Activity回调
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 执行登出操作
	 */
	void logout(Activity curActivity, CommandCallback<String> ucLogoutCallback, IThirdLoginCallback thirdLogoutCallback);

	/**
	 * 第三方登录
	 * 
	 * @param shareType
	 *            登录平台
	 * @param callback
	 *            登录回调
	 */
	void loginThirdPlatform(Activity activity, String shareType, IThirdLoginCallback callback) throws InvalidParameterException;

	/**
	 * 网页第三方登录
	 */
	void webThirdLogin(JsResponseUserInfo userInfo, LoginCallback callback);

	/**
	 * UMENG第三方身份验证服务登录
	 */
	void umengThirdLogin(ThirdConstants.ShareType shareType, Map<String, String> loginInfo, LoginCallback loginCallback);

}
