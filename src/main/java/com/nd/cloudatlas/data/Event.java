package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A custom event: its id, optional text, attributes and value, and the session it happened in.
 */
public class Event implements JsonAble {
    private String id;
    private String sessionId;
    private long time;
    private String info;
    private Map<String, String> attributes;
    private int value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public Event createFromJSONObject(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        id = jo.optString("id", null);
        sessionId = jo.optString("session_id", null);
        time = jo.optLong("time");
        info = jo.optString("info", null);
        JSONObject attributesJo = jo.optJSONObject("attributes");
        if (attributesJo != null) {
            attributes = new HashMap<String, String>();
            for (Iterator<String> it = attributesJo.keys(); it.hasNext(); ) {
                String key = it.next();
                attributes.put(key, attributesJo.optString(key));
            }
        }
        value = jo.optInt("value");
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt("id", id);
            jo.putOpt("session_id", sessionId);
            jo.putOpt("time", time);
            jo.putOpt("info", info);
            jo.putOpt("attributes", attributes == null ? null : new JSONObject(attributes));
            jo.putOpt("value", value);
            return jo;
        } catch (JSONException e) {
            LogProxy.e("Encode event failed", e);
            return null;
        }
    }
}
