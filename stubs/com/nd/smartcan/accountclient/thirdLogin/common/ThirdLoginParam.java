// Stand-in for the maker's UC account client: the app's registration at a third platform, with its builder.
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

public class ThirdLoginParam implements IThirdLoginParam {
    private String platformType;
    private String appKey;
    private String appSecret;
    private String redirectURL;

    @Override
    public String getPlatformType() {
        return platformType;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    @Override
    public String getRedirectURL() {
        return redirectURL;
    }

    public static class LoginParamBuilder {
        private final ThirdLoginParam param = new ThirdLoginParam();

        public LoginParamBuilder setPlatFormType(String platformType) {
            param.platformType = platformType;
            return this;
        }

        public LoginParamBuilder setAppKey(String appKey) {
            param.appKey = appKey;
            return this;
        }

        public LoginParamBuilder setAppSecret(String appSecret) {
            param.appSecret = appSecret;
            return this;
        }

        public LoginParamBuilder setRedirectURL(String redirectURL) {
            param.redirectURL = redirectURL;
            return this;
        }

        public ThirdLoginParam build() {
            return param;
        }
    }
}
