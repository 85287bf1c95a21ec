package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reported error: its type, text and time.
 */
public class Error implements JsonAble {
    private int type;
    private String message;
    private String sessionId;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public Error createFromJSONObject(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        type = jo.optInt("type");
        message = jo.optString("message", null);
        sessionId = jo.optString("session_id", null);
        time = jo.optLong("time");
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt("type", type);
            jo.putOpt("message", message);
            jo.putOpt("session_id", sessionId);
            jo.putOpt("time", time);
            return jo;
        } catch (JSONException e) {
            LogProxy.e("Encode error failed", e);
            return null;
        }
    }
}
