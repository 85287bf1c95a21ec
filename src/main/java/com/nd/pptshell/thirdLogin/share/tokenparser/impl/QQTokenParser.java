/*
 * Converts a QQ login result map into login info and supplies the QQ login parameters tagged with
 * the "qq" platform type. parse needs openid, access_token and a nonzero expires_in, and returns
 * null if any is missing.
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
public class QQTokenParser implements IThirdTokenParser {

    private static final String TAG = QQTokenParser.class.getSimpleName();

    public QQTokenParser() {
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
            String expireIn = loginMap.get("expires_in");
            // expires_in is treated as seconds. A null or non-numeric value makes Long.parseLong
            // throw NumberFormatException, which is only printed, so the value stays 0 and fails
            // the check below.
            long lExpireIn = 0;
            try {
                lExpireIn = Long.parseLong(expireIn);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(openId)
                    && !TextUtils.isEmpty(accessToken)
                    && lExpireIn != 0L) {
                // The invalid time is an absolute deadline in epoch milliseconds. For example,
                // expires_in "7776000" gives now + 7,776,000,000 ms; the product is long
                // arithmetic because lExpireIn is a long.
                info = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                        .setUserID(openId)
                        .setAccessToken(accessToken)
                        .setInvalidTime(System.currentTimeMillis() + 1000 * lExpireIn)
                        .build();
            }
        }
        return info;
    }

    @Override
    public IThirdLoginParam buildParam() {
        // The QQ app id is passed as the app key, and the QQ app key is passed as the secret.
        return new ThirdLoginParam.LoginParamBuilder()
                .setPlatFormType(ThirdsPlatformType.PLATFORM_TYPE_QQ)
                .setAppKey(ThirdConstants.QQ_APP_ID)
                .setAppSecret(ThirdConstants.QQ_APP_KEY)
                .setRedirectURL(ThirdConstants.QQ_DIRECT_URL)
                .build();
    }
}
