/*
 * Drives third-party login and logout on top of UMShareAPI and the UC account client.
 * loginThirdPlatform starts UMeng OAuth and relays its events through UMAuthCallback.
 * umengThirdLogin takes a login result map, picks a token parser and performs the UC third-party
 * login; webThirdLogin does the same from user info given by a web page. Both record the platform
 * under the "thirdLoginType" preference, which logout reads to revoke the UMeng authorisation once
 * the UC logout succeeds. destroy must come last, because it nulls the API and only
 * onActivityResult guards against that.
 */
package com.nd.pptshell.thirdLogin.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.pptshell.thirdLogin.R;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.thirdLogin.share.tokenparser.IThirdTokenParser;
import com.nd.pptshell.thirdLogin.share.tokenparser.TokenParserFactory;
import com.nd.pptshell.thirdLogin.share.tokenparser.impl.ThirdsPlatformType;
import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseUserInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.InvalidParameterException;
import java.util.Map;

public class ThirdLoginHelper implements IThirdLogin {
	private static final String TAG = ThirdLoginHelper.class.getSimpleName();
	private Context context;
	/**
	 * Obtained once in the constructor and set to null by destroy.
	 */
	private UMShareAPI mUmShareAPI;

	public ThirdLoginHelper(Context context) {
		this.context = context;
		mUmShareAPI = UMShareAPI.get(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void destroy() {
		mUmShareAPI = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards activity results so UMeng can finish an authorisation started by doOauthVerify
		// or deleteOauth. Once destroy has run, results are dropped.
		if (mUmShareAPI != null) {
			mUmShareAPI.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void logout(final Activity activity, final CommandCallback<String> ucLogoutCallback,
							   final IThirdLoginCallback thirdLogoutCallback) {
		// The forced UC logout runs as a RequestCommand, and post delivers its outcome to the
		// callback below.
		RequestCommand<String> requestCommand = new RequestCommand<String>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public String execute() throws Exception {
				// logoutForce yields no value, so success is reported as an empty string.
				UsManagerHelper.getUcNotChecked().logoutForce();
				return "";
			}
		};
		requestCommand.post(new CommandCallback<String>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSuccess(String s) {
				// The UC callback is told first. The platform step below runs only after a
				// successful UC logout, and only when a login type is stored.
				ucLogoutCallback.onSuccess(s);
				String thirdLoginType = readThirdLoginType();
				if (!TextUtils.isEmpty(thirdLoginType)) {
					// Apart from "gzjyc", the stored value is a ShareType name (umeng login) or a
					// platform code (web login); getShareType maps both.
					if (thirdLoginType.equals(ThirdsPlatformType.PLATFORM_TYPE_GZJYC)) {
						// Only this branch clears the stored type. The deleteOauth branch leaves
						// it in place until a later save.
						clearThirdLoginType();
					} else {
						// getShareType falls back to QQ when WeChat or QQ is not installed, after
						// showing a toast. For example, a stored "WEIXIN" without WeChat installed
						// revokes the QQ authorisation.
						SHARE_MEDIA shareMedia = getShareType(activity, thirdLoginType);
						// The revocation outcome reaches thirdLogoutCallback through
						// UMAuthCallback, which ignores a null callback.
						mUmShareAPI.deleteOauth(activity, shareMedia, new UMAuthCallback(thirdLogoutCallback));
					}
				}
			}

			@Override
			public void onFail(Exception e) {
				ucLogoutCallback.onFail(e);
			}
		});

	}

	@Override
	public void loginThirdPlatform(Activity activity, String shareType, IThirdLoginCallback callback) throws
			InvalidParameterException {
		// shareType itself is not validated: an empty or unknown value authenticates with QQ
		// through getShareType.
		if (activity != null && callback != null) {
			mUmShareAPI.doOauthVerify(activity, getShareType(activity, shareType), new UMAuthCallback(callback));
		} else {
			throw new InvalidParameterException(context.getString(R.string.thirdlogin_param_error));
		}
	}

	@Override
	public void webThirdLogin(JsResponseUserInfo userInfo, LoginCallback callback) {
		// The source platform is saved before the UC login runs, so logout can still revoke it
		// even if that login fails.
		saveThirdLoginType(userInfo.getSource_plat());
		// Only the access token and open id are set here; unlike the parser path, there is no
		// refresh token or expiry.
		IThirdPlatformLoginInfo loginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
				.setAccessToken(userInfo.getThird_access_token())
				.setUserID(userInfo.getOpen_id())
				.build();
		// The app key and platform type come from the page rather than ThirdConstants, and no
		// secret is set.
		IThirdLoginParam loginParam = new ThirdLoginParam.LoginParamBuilder()
				.setAppKey(userInfo.getApp_id())
				.setPlatFormType(userInfo.getSource_plat())
				.build();
		ThirdsServer.getInstance().awsLogin(context);
		// The org name comes from the page here, whereas umengThirdLogin uses ThirdsServer's
		// release org name.
		UcThirdLoginHelper.getIntance().thirdLogin(loginInfo, userInfo.getOrg_name(),
				loginParam, callback);
	}

	@Override
	public void umengThirdLogin(ThirdConstants.ShareType shareType, Map<String, String> loginInfo, LoginCallback
			loginCallback) {
		// Stores shareType.toString(). At logout, getShareType matches it case-insensitively
		// against QQ, WEIXIN, WEIBO and SINAWB; any other value revokes QQ.
		saveThirdLoginType(shareType.toString());
		// The parser is chosen from the UMeng media that ThirdConstants maps this share type to.
		IThirdTokenParser tokenParser = TokenParserFactory.create(ThirdConstants.getShareMedia(shareType));
		IThirdPlatformLoginInfo info = tokenParser.parse(loginInfo);
		IThirdLoginParam param = tokenParser.buildParam();
		// A null from either step, such as a missing token or a zero expiry, fails with status 401
		// and the localized token-parse message, and UC is never called.
		if (info != null && param != null) {
			UcThirdLoginHelper.getIntance().thirdLogin(info,
					ThirdsServer.getInstance().getReleaseOrgName(), param, loginCallback);
		} else {
			String msg = context.getString(R.string.thirdlogin_tokenparse_failed);
			loginCallback.onFailed(new AccountException(new Status(401, msg), new ExtraErrorInfo()));
		}
	}

	/**
	 * Maps a requested or stored type to UMeng media case-insensitively, with QQ as the default
	 * for null, empty and unknown values. QQ and WEIXIN first check their app package; if the app
	 * is missing, a toast is shown and QQ is still returned. WEIBO and SINAWB both give SINA, with
	 * no install check.
	 */
	private SHARE_MEDIA getShareType(Context context, String shareType) {
		SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
		if (!TextUtils.isEmpty(shareType)) {
			switch (shareType.toUpperCase()) {
				case "QQ":
					if (!UCUtil.isApkInstalled(context, "com.tencent.mobileqq")) {
						Toast.makeText(context, context.getString(R.string.share_qq_uninstalled_warn),
								Toast.LENGTH_SHORT).show();
						return shareMedia;
					}
					shareMedia = SHARE_MEDIA.QQ;
					break;
				case "WEIXIN":
					if (!UCUtil.isApkInstalled(context, "com.tencent.mm")) {
						Toast.makeText(context, context.getString(R.string.share_weixin_uninstalled_warn),
								Toast.LENGTH_SHORT).show();
						return shareMedia;
					}
					shareMedia = SHARE_MEDIA.WEIXIN;
					break;
				case "WEIBO":
				case "SINAWB":
					shareMedia = SHARE_MEDIA.SINA;
					break;
				default:
					break;
			}
		}
		return shareMedia;
	}

	/**
	 * readThirdLoginType treats an empty string as no login type, so a later logout skips the
	 * platform step.
	 */
	public void clearThirdLoginType() {
		saveThirdLoginType("");
	}

	/**
	 * apply updates the in-memory preferences at once and writes to disk asynchronously, so an
	 * immediate readThirdLoginType sees the new value.
	 */
	public void saveThirdLoginType(String shareMedia) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = defaultSharedPreferences.edit();
		String key = "thirdLoginType";
		editor.putString(key, shareMedia);
		editor.apply();
	}

	/**
	 * Returns an empty string when nothing has been saved under the key that saveThirdLoginType
	 * writes.
	 */
	public String readThirdLoginType() {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getString("thirdLoginType", "");
	}

	/**
	 * Adapts UMeng auth events to IThirdLoginCallback by converting SHARE_MEDIA to ShareType.
	 * Every event is dropped when the wrapped callback is null, for example when logout is given a
	 * null thirdLogoutCallback.
	 */
	private class UMAuthCallback implements UMAuthListener {

		private IThirdLoginCallback callback;

		public UMAuthCallback(IThirdLoginCallback cb) {
			callback = cb;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			if (callback != null) {
				callback.onStart(ThirdConstants.getShareType(share_media));
			}
		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> loginMap) {
			if (callback != null) {
				callback.onComplete(ThirdConstants.getShareType(share_media), i, loginMap);
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			if (callback != null) {
				callback.onError(ThirdConstants.getShareType(share_media), i, throwable);
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			if (callback != null) {
				callback.onCancel(ThirdConstants.getShareType(share_media), i);
			}
		}
	}


}
