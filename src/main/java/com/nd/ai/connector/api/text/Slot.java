/*
 * Gson model of one slot: a key with its normalized value. AiApiResult.replaceSlots uses the keys
 * and values of intent slots to fill {key} templates, and stores the filled value for semantic
 * slots in normValueExt.
 */
package com.nd.ai.connector.api.text;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.nd.ai.connector.util.JsonUtil;

public class Slot {

    @SerializedName("key")
    private String key;

    @SerializedName("normValue")
    private String normValue;

    // 扩展属性，存储normValue替换模板消息后的数值
    private String normValueExt;

    /**
     * With no SerializedName, Gson maps this field by its own name through the JsonUtil adapter.
     */
    @JsonAdapter(JsonUtil.StringTypeAdapter.class)
    private Object kp_answer;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNormValue() {
        return normValue;
    }

    public void setNormValue(String normValue) {
        this.normValue = normValue;
    }

    public String getNormValueExt() {
        return normValueExt;
    }

    public void setNormValueExt(String normValueExt) {
        this.normValueExt = normValueExt;
    }

    public Object getKp_answer() {
        return kp_answer;
    }

    public void setKp_answer(Object kp_answer) {
        this.kp_answer = kp_answer;
    }
}
