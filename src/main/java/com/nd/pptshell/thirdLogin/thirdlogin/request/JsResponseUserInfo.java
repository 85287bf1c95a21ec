/*
 * Plain Gson target for the user data a web page hands back after a third-party login.
 * ThirdLoginWebJsResponse parses a message containing passTokenToMobile and passes the resulting
 * object to OnWebViewResponse.onInvoke. Each field has a matching getter and setter, and nothing
 * validates or converts the values.
 */
package com.nd.pptshell.thirdLogin.thirdlogin.request;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 网页端返回的json格式
 */
public class JsResponseUserInfo {
    /**
     * Gson matches these private field names against the JSON keys by reflection, so renaming a
     * field stops it being filled. Any key absent from the payload leaves its field null.
     */
    private String open_id;
    private String device_desc;
    private String device_type;
    private String realem;
    private String imei;
    private String node_id;
    private String org_name;
    private String third_access_token;
    private String source_plat;
    private String app_id;

    /**
     * Gson can build instances through this no-argument constructor before it sets the fields
     * reflectively.
     */
    public JsResponseUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getDevice_desc() {
        return device_desc;
    }

    public void setDevice_desc(String device_desc) {
        this.device_desc = device_desc;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getRealem() {
        return realem;
    }

    public void setRealem(String realem) {
        this.realem = realem;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getThird_access_token() {
        return third_access_token;
    }

    public void setThird_access_token(String third_access_token) {
        this.third_access_token = third_access_token;
    }


    public String getSource_plat() {
        return source_plat;
    }

    public void setSource_plat(String source_plat) {
        this.source_plat = source_plat;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
