package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collector's configuration for this app.
 */
public class ServeConfig implements JsonAble {
    private boolean autoTrackEnable = true;
    private long sessionContinueMillis;

    public boolean isAutoTrackEnable() {
        return autoTrackEnable;
    }

    public void setAutoTrackEnable(boolean autoTrackEnable) {
        this.autoTrackEnable = autoTrackEnable;
    }

    public long getSessionContinueMillis() {
        return sessionContinueMillis;
    }

    public void setSessionContinueMillis(long sessionContinueMillis) {
        this.sessionContinueMillis = sessionContinueMillis;
    }

    @Override
    public ServeConfig createFromJSONObject(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        autoTrackEnable = jo.optBoolean("auto_track_enable", autoTrackEnable);
        sessionContinueMillis = jo.optLong("session_continue_millis");
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt("auto_track_enable", autoTrackEnable);
            jo.putOpt("session_continue_millis", sessionContinueMillis);
            return jo;
        } catch (JSONException e) {
            LogProxy.e("Encode serveconfig failed", e);
            return null;
        }
    }

    /** The config stored as text; null for none or bad text. */
    public static ServeConfig createFromString(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new ServeConfig().createFromJSONObject(new JSONObject(text));
        } catch (JSONException e) {
            LogProxy.e("Bad serve config", e);
            return null;
        }
    }
}
