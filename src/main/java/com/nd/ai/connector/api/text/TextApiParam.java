package com.nd.ai.connector.api.text;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a connector request: the text to understand, the dialogue app and the user, plus extra
 * parameters from AiInitParam.
 */
public class TextApiParam {
    @SerializedName("text")
    private String text;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("params")
    private List<Object> params;

    public static TextApiParam create(String text, String appId, String userId) {
        TextApiParam param = new TextApiParam();
        param.text = text;
        param.appId = appId;
        param.userId = userId;
        param.params = new ArrayList<>();
        return param;
    }

    public String getText() {
        return text;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public List<Object> getParams() {
        return params;
    }

    public void setParams(List<Object> params) {
        this.params = params;
    }
}
