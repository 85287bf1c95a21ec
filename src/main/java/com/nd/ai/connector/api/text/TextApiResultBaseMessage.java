package com.nd.ai.connector.api.text;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A dialogue answer: the understood text, its semantics, the intent parameters and the actions.
 */
public class TextApiResultBaseMessage {
    @SerializedName("text")
    private String text;
    @SerializedName("semantic")
    private List<Semantic> semanticList;
    @SerializedName("param")
    private IntentParam intentParam;
    @SerializedName("action_result")
    private List<ActionResult> actionResultList;

    public String getText() {
        return text;
    }

    public List<Semantic> getSemanticList() {
        return semanticList;
    }

    public IntentParam getIntentParam() {
        return intentParam;
    }

    public List<ActionResult> getActionResultList() {
        return actionResultList;
    }
}
