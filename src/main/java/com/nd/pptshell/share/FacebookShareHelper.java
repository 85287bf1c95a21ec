package com.nd.pptshell.share;

/**
 * Facebook分享工具类
 */
public class FacebookShareHelper {
}
