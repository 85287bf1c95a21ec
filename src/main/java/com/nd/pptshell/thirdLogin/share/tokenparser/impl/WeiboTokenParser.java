/*
 * Converts a Sina Weibo login result map into login info and supplies the Weibo app key, secret
 * and redirect URL tagged "sinawb". Unlike the QQ parser, it also needs a refresh token, and it
 * falls back to other keys when a token field is missing or empty.
 */
package com.nd.pptshell.thirdLogin.share.tokenparser.impl;

import android.text.TextUtils;

import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.share.tokenparser.IThirdTokenParser;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class WeiboTokenParser implements IThirdTokenParser {

    private static final String TAG = WeiboTokenParser.class.getSimpleName();

    public WeiboTokenParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IThirdPlatformLoginInfo parse(Map<String, String> loginMap) {
        IThirdPlatformLoginInfo info = null;
        if (loginMap != null && !loginMap.isEmpty()) {
            String uid = loginMap.get("uid");
            String accessToken = loginMap.get("access_token");
            String refreshToken = loginMap.get("refresh_token");
            // The fallbacks run in this order, and the refresh fallback reads the raw access_token
            // key, not the substituted value. So a map that holds only access_secret leaves
            // refreshToken empty, and parse returns null.
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = loginMap.get("access_secret");
            }
            if (TextUtils.isEmpty(refreshToken)) {
                refreshToken = loginMap.get("access_token");
            }
            // expiration is taken as seconds. A null or non-numeric value is printed and leaves 0,
            // which rejects the login.
            String expireIn = loginMap.get("expiration");
            long lExpireIn = 0;
            try {
                lExpireIn = Long.parseLong(expireIn);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // All four conditions must hold; otherwise info stays null and the caller receives
            // null.
            if (!TextUtils.isEmpty(uid)
                    && !TextUtils.isEmpty(accessToken)
                    && !TextUtils.isEmpty(refreshToken)
                    && lExpireIn != 0L) {
                // For example, expiration "3600" gives an invalid time of now + 3,600,000 ms.
                info = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                        .setUserID(uid)
                        .setAccessToken(accessToken)
                        .setRefreshToken(refreshToken)
                        .setInvalidTime(System.currentTimeMillis() + 1000 * lExpireIn)
                        .build();
            }
        }
        return info;
    }

    @Override
    public IThirdLoginParam buildParam() {
        // Unlike QQ, the Weibo constants map directly: key to app key and secret to app secret.
        return new ThirdLoginParam.LoginParamBuilder()
                .setPlatFormType(ThirdsPlatformType.PLATFORM_TYPE_SINA_WEIBO) .setAppKey(ThirdConstants.WEIBO_APP_KEY)
                .setAppSecret(ThirdConstants.WEIBO_APP_SECRET)
                .setRedirectURL(ThirdConstants.WEIBO_REDIRECT_URL)
                .build();
    }


}
