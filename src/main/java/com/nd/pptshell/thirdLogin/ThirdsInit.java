package com.nd.pptshell.thirdLogin;

import android.content.Context;

/**
 * Keeps the application context for the login module and takes the platform keys from the app config.
 */
public class ThirdsInit {
    private static Context sAppContext;

    public static void init(Context context, ThirdKeyConfig config) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (config != null) {
            ThirdConstants.QQ_APP_ID = nonNull(config.qqAppId);
            ThirdConstants.QQ_APP_KEY = nonNull(config.qqAppKey);
            ThirdConstants.QQ_DIRECT_URL = nonNull(config.qqDirectUrl);
            ThirdConstants.WEIXIN_APP_KEY = nonNull(config.weixinAppKey);
            ThirdConstants.WEIXIN_APP_SECRET = nonNull(config.weixinAppSecret);
            ThirdConstants.WEIBO_APP_KEY = nonNull(config.weiboAppKey);
            ThirdConstants.WEIBO_APP_SECRET = nonNull(config.weiboAppSecret);
            ThirdConstants.WEIBO_REDIRECT_URL = nonNull(config.weiboRedirectUrl);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
