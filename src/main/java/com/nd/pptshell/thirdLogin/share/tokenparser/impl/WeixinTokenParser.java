/*
 * Converts a WeChat login result map into login info with a user id, access and refresh tokens and
 * an expiry deadline, and builds the login parameters tagged "weixin". It needs openid,
 * access_token, refresh_token and a nonzero expires_in, and returns null otherwise. Unlike the QQ
 * and Weibo parsers, its parameters set no redirect URL.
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
public class WeixinTokenParser implements IThirdTokenParser {

    private static final String TAG = WeixinTokenParser.class.getSimpleName();

    public WeixinTokenParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IThirdPlatformLoginInfo parse(Map<String, String> loginMap) {
        IThirdPlatformLoginInfo info = null;
        if (loginMap != null && !loginMap.isEmpty()) {
            String openId = loginMap.get("openid");
            String accessToken = loginMap.get("access_token");
            String refreshToken = loginMap.get("refresh_token");
            String expireIn = loginMap.get("expires_in");
            // expires_in is taken as seconds. A null or non-numeric string throws
            // NumberFormatException, which is printed and leaves 0, so the check below fails.
            long lExpireIn = 0;
            try {
                lExpireIn = Long.parseLong(expireIn);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(openId)
                    && !TextUtils.isEmpty(accessToken)
                    && !TextUtils.isEmpty(refreshToken)
                    && lExpireIn != 0L) {
                // For example, expires_in "7200" gives an invalid time of now + 7,200,000 ms, as
                // an epoch-millisecond deadline.
                info = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                        .setUserID(openId)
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
        return new ThirdLoginParam.LoginParamBuilder()
                .setPlatFormType(ThirdsPlatformType.PLATFORM_TYPE_WEIXIN)
                .setAppKey(ThirdConstants.WEIXIN_APP_KEY)
                .setAppSecret(ThirdConstants.WEIXIN_APP_SECRET)
                .build();
    }
}
