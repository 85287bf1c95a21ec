package com.nd.ai.connector.api.text;

import com.google.gson.annotations.SerializedName;

/**
 * An action of a dialogue answer; parameterExt is the parameter with the slot placeholders filled.
 */
public class ActionResult {
    @SerializedName("action")
    private String action;
    @SerializedName("parameter")
    private String parameter;
    private String parameterExt;

    public String getAction() {
        return action;
    }

    public String getParameter() {
        return parameter;
    }

    public String getParameterExt() {
        return parameterExt;
    }

    public void setParameterExt(String parameterExt) {
        this.parameterExt = parameterExt;
    }
}
