/*
 * Holds the platform-type codes sent in third-party login parameters. The token parsers use "qq",
 * "sinawb" and "weixin"; ThirdLoginHelper compares the stored login type with "gzjyc" and matches
 * "SINAWB" case-insensitively.
 */
package com.nd.pptshell.thirdLogin.share.tokenparser.impl;

import com.nd.sdp.imapp.fix.Hack;

public class ThirdsPlatformType {

    public static final String PLATFORM_TYPE_QQ = "qq";
    public static final String PLATFORM_TYPE_SINA_WEIBO = "sinawb";
    public static final String PLATFORM_TYPE_TWITTER = "twitter";
    public static final String PLATFORM_TYPE_FACEBOOK = "facebook";
    public static final String PLATFORM_TYPE_MMOSITE = "mmosite";
    public static final String PLATFORM_TYPE_WEIXIN = "weixin";
    public static final String PLATFORM_TYPE_GOOGLE = "google";
    public static final String PLATFORM_TYPE_GZJYC = "gzjyc";
    public static final String PLATFORM_TYPE_ND = "nd99";

    public ThirdsPlatformType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
