/*
 * Gson-mapped pair of ThirdKeyConfig sets; AppConfig.getThirdKeyConfig goes through getThirdKey,
 * which returns the default_key entry.
 */
package com.nd.pptshell.appstart.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.pptshell.thirdLogin.ThirdKeyConfig;

public class ThirdKeyBean {
    @SerializedName("default_key")
    public ThirdKeyConfig defaultKey;

    @SerializedName("release_key")
    public ThirdKeyConfig releaseKey;

    public ThirdKeyConfig getThirdKey() {
        return defaultKey;
    }
}
