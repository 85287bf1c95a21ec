// Stand-in for Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share/login platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK, GOOGLEPLUS
}
