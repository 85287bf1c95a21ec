package com.nd.pptshell.thirdLogin;

import com.nd.pptshell.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Keys of the third platforms (filled from the app config by ThirdsInit) and the mapping between the app's share
 * types and the umeng platforms.
 */
public class ThirdConstants {
    public static String QQ_APP_ID = "";
    public static String QQ_APP_KEY = "";
    public static String QQ_DIRECT_URL = "";
    public static String WEIXIN_APP_KEY = "";
    public static String WEIXIN_APP_SECRET = "";
    public static String WEIBO_APP_KEY = "";
    public static String WEIBO_APP_SECRET = "";
    public static String WEIBO_REDIRECT_URL = "";

    public enum ShareType {
        QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIBO, Facebook, Google
    }

    public static SHARE_MEDIA getShareMedia(ShareType type) {
        switch (type) {
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case WEIBO:
                return SHARE_MEDIA.SINA;
            case Facebook:
                return SHARE_MEDIA.FACEBOOK;
            default:
                return SHARE_MEDIA.GOOGLEPLUS;
        }
    }

    public static ShareType getShareType(SHARE_MEDIA media) {
        for (ShareType type : ShareType.values()) {
            if (getShareMedia(type) == media) {
                return type;
            }
        }
        return null;
    }

    /**
     * The platform's display name; empty for none.
     */
    public static String getName(ShareType type) {
        if (type == null || ThirdsInit.getAppContext() == null) {
            return "";
        }
        int res;
        switch (type) {
            case QQ:
                res = R.string.thirdlogin_platform_tencent_qq;
                break;
            case QZONE:
                res = R.string.thirdlogin_platform_tencent_qq_zone;
                break;
            case WEIXIN:
                res = R.string.thirdlogin_platform_wei_xin;
                break;
            case WEIXIN_CIRCLE:
                res = R.string.thirdlogin_platform_wei_xin_circle;
                break;
            case WEIBO:
                res = R.string.thirdlogin_platform_sina_weibo;
                break;
            case Facebook:
                res = R.string.thirdlogin_platform_facebook;
                break;
            default:
                res = R.string.thirdlogin_platform_google;
                break;
        }
        return ThirdsInit.getAppContext().getString(res);
    }
}
