/*
 * Turns one platform's login result map into login info, and builds the app parameters for that
 * platform's third-party login.
 */
package com.nd.pptshell.thirdLogin.share.tokenparser;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.util.Map;

public interface IThirdTokenParser {

    IThirdPlatformLoginInfo parse(Map<String, String> loginMap);

    IThirdLoginParam buildParam();
}
