// Stand-in for the maker's UC account client: the app's registration at a third platform.
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

public interface IThirdLoginParam {
    String getPlatformType();

    String getAppKey();

    String getAppSecret();

    String getRedirectURL();
}
