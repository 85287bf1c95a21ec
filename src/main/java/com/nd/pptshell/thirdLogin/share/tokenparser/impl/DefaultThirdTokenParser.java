/*
 * A parser that yields nothing: parse ignores its map and buildParam returns null.
 * ThirdLoginHelper.umengThirdLogin checks both results for null, so a login handed this parser is
 * reported there as a token parse failure.
 */
package com.nd.pptshell.thirdLogin.share.tokenparser.impl;

import com.nd.pptshell.thirdLogin.share.tokenparser.IThirdTokenParser;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class DefaultThirdTokenParser implements IThirdTokenParser {

    private static final String TAG = DefaultThirdTokenParser.class.getSimpleName();

    public DefaultThirdTokenParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IThirdPlatformLoginInfo parse(Map<String, String> loginMap) {
        return null;
    }

    @Override
    public IThirdLoginParam buildParam() {
        return null;
    }
}
