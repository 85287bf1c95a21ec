package com.nd.pptshell.thirdLogin;

import com.google.gson.annotations.SerializedName;

/**
 * The third platforms' app keys, read from the app config (ThirdKeyBean).
 */
public class ThirdKeyConfig {
    @SerializedName("qq_app_id")
    public String qqAppId;
    @SerializedName("qq_app_key")
    public String qqAppKey;
    @SerializedName("qq_direct_url")
    public String qqDirectUrl;
    @SerializedName("weixin_app_key")
    public String weixinAppKey;
    @SerializedName("weixin_app_secret")
    public String weixinAppSecret;
    @SerializedName("weibo_app_key")
    public String weiboAppKey;
    @SerializedName("weibo_app_secret")
    public String weiboAppSecret;
    @SerializedName("weibo_redirect_url")
    public String weiboRedirectUrl;
}
