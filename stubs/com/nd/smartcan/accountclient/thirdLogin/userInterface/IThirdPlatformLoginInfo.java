// Stand-in for the maker's UC account client: the token a third platform returned.
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

public interface IThirdPlatformLoginInfo {
    String getUserID();

    String getAccessToken();

    String getRefreshToken();

    long getInvalidTime();
}
