package com.nd.cloudatlas.data;

import org.json.JSONObject;

/**
 * A collected record that is persisted and uploaded as JSON.
 */
public interface JsonAble {
    JsonAble createFromJSONObject(JSONObject jo);

    JSONObject transformToJSONObject();
}
