package com.nd.pptshell.thirdLogin.thirdlogin.request;

/**
 * The web login page's passTokenToMobile message: the token request it carries.
 */
public class JsResponseItem {
    private JsResponseUserInfo request;

    public JsResponseUserInfo getRequest() {
        return request;
    }
}
