package com.nd.pptshell.ai.wakeup.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wake-up event's JSON: the word heard, or the error.
 */
public class WakeUpResult {
    private String origalJson;
    private String word;
    private String desc;
    private int errorCode;

    public static WakeUpResult parseJson(String name, String jsonStr) {
        WakeUpResult result = new WakeUpResult();
        result.origalJson = jsonStr;
        if (jsonStr != null) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                result.errorCode = json.optInt("errorCode", 0);
                result.desc = json.optString("errorDesc");
                result.word = json.optString("word", null);
            } catch (JSONException e) {
                result.errorCode = -1;
                result.desc = e.getMessage();
            }
        }
        return result;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String getWord() {
        return word;
    }

    public String getDesc() {
        return desc;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
