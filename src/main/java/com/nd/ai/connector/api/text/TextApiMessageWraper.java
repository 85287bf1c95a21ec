package com.nd.ai.connector.api.text;

import com.google.gson.annotations.SerializedName;

/**
 * The "message" of a connector answer when it comes from the AI dialogue system.
 */
public class TextApiMessageWraper {
    @SerializedName("message")
    private TextApiResultBaseMessage message;

    public TextApiResultBaseMessage getMessage() {
        return message;
    }

    public void setMessage(TextApiResultBaseMessage message) {
        this.message = message;
    }
}
