/*
 * Holds one search history tag and converts it to and from a JSON object under the key "tag".
 */
package com.nd.pptshell.tools.transferppt.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHisBean {
    public String tag;
    private static final  String JSON_TAG = "tag";

    public SearchHisBean() {

    }

    public SearchHisBean(String tag) {
        this.tag = tag;
    }

    public SearchHisBean(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when the key is absent, so the whole construction fails.
        this.tag = jsonObject.getString(JSON_TAG);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(JSON_TAG, tag);
        return jsonObject;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
