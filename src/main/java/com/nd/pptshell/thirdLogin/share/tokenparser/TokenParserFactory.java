package com.nd.pptshell.thirdLogin.share.tokenparser;

import com.nd.pptshell.thirdLogin.share.tokenparser.impl.DefaultThirdTokenParser;
import com.nd.pptshell.thirdLogin.share.tokenparser.impl.QQTokenParser;
import com.nd.pptshell.thirdLogin.share.tokenparser.impl.WeiboTokenParser;
import com.nd.pptshell.thirdLogin.share.tokenparser.impl.WeixinTokenParser;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The token parser for each platform's login answer.
 */
public class TokenParserFactory {

    public static IThirdTokenParser create(SHARE_MEDIA media) {
        if (media == null) {
            return new DefaultThirdTokenParser();
        }
        switch (media) {
            case QQ:
                return new QQTokenParser();
            case WEIXIN:
                return new WeixinTokenParser();
            case SINA:
                return new WeiboTokenParser();
            default:
                return new DefaultThirdTokenParser();
        }
    }
}
