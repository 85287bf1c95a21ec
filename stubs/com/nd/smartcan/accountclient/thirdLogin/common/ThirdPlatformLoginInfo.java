// Stand-in for the maker's UC account client: the token a third platform returned, with its builder.
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

public class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo {
    private String userID;
    private String accessToken;
    private String refreshToken;
    private long invalidTime;

    @Override
    public String getUserID() {
        return userID;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public long getInvalidTime() {
        return invalidTime;
    }

    public static class LoginInfoBuilder {
        private final ThirdPlatformLoginInfo info = new ThirdPlatformLoginInfo();

        public LoginInfoBuilder setUserID(String userID) {
            info.userID = userID;
            return this;
        }

        public LoginInfoBuilder setAccessToken(String accessToken) {
            info.accessToken = accessToken;
            return this;
        }

        public LoginInfoBuilder setRefreshToken(String refreshToken) {
            info.refreshToken = refreshToken;
            return this;
        }

        public LoginInfoBuilder setInvalidTime(long invalidTime) {
            info.invalidTime = invalidTime;
            return this;
        }

        public ThirdPlatformLoginInfo build() {
            return info;
        }
    }
}
