package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK state that survives restarts: app key, channel, signed-in user and the current session.
 */
public class RunningEnv implements JsonAble {
    private String appKey;
    private String channelId;
    private String userId;
    private String accountType;
    private String sessionId;
    private long sessionStart;
    private long lastPause;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    public void setSessionStart(long sessionStart) {
        this.sessionStart = sessionStart;
    }

    public long getLastPause() {
        return lastPause;
    }

    public void setLastPause(long lastPause) {
        this.lastPause = lastPause;
    }

    @Override
    public RunningEnv createFromJSONObject(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        appKey = jo.optString("app_key", null);
        channelId = jo.optString("channel_id", null);
        userId = jo.optString("user_id", null);
        accountType = jo.optString("account_type", null);
        sessionId = jo.optString("session_id", null);
        sessionStart = jo.optLong("session_start");
        lastPause = jo.optLong("last_pause");
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt("app_key", appKey);
            jo.putOpt("channel_id", channelId);
            jo.putOpt("user_id", userId);
            jo.putOpt("account_type", accountType);
            jo.putOpt("session_id", sessionId);
            jo.putOpt("session_start", sessionStart);
            jo.putOpt("last_pause", lastPause);
            return jo;
        } catch (JSONException e) {
            LogProxy.e("Encode runningenv failed", e);
            return null;
        }
    }
}
