/*
 * Gson-mapped startup configuration of app ids, third-party key sets and a string map;
 * getThirdKeyConfig reads through thirdKeys, so it throws NullPointerException when that key is
 * absent.
 */
package com.nd.pptshell.appstart.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.pptshell.thirdLogin.ThirdKeyConfig;

import java.util.Map;

public class AppConfig {

    @SerializedName("sdp_app_ids")
    public AppIdConfig appIdConfig;

    @SerializedName("third_keys")
    public ThirdKeyBean thirdKeys;

    @SerializedName("extra_info")
    public Map<String, String> extraInfo;

    public ThirdKeyConfig getThirdKeyConfig() {
        return thirdKeys.getThirdKey();
    }

}
