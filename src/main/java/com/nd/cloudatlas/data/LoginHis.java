package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign-in of a user account during a session.
 */
public class LoginHis implements JsonAble {
    private String sessionId;
    private String userId;
    private String accountType;
    private long time;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public LoginHis createFromJSONObject(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        sessionId = jo.optString("session_id", null);
        userId = jo.optString("user_id", null);
        accountType = jo.optString("account_type", null);
        time = jo.optLong("time");
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt("session_id", sessionId);
            jo.putOpt("user_id", userId);
            jo.putOpt("account_type", accountType);
            jo.putOpt("time", time);
            return jo;
        } catch (JSONException e) {
            LogProxy.e("Encode loginhis failed", e);
            return null;
        }
    }
}
