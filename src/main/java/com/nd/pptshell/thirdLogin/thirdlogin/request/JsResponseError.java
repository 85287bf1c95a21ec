/*
 * Holds the failure fields that Gson fills from the "request" object of a page message containing
 * passError.
 */
package com.nd.pptshell.thirdLogin.thirdlogin.request;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 网页端返回的数据类型（失败）
 */
public class JsResponseError {
    public String type;
    public String message;
    public String host_id;

    public JsResponseError() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
