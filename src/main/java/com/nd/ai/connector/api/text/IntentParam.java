/*
 * Gson model of a response's intent parameters: intent name, app id, platform, event type and
 * identity, and a slot list, each read from the JSON key named in its SerializedName. In
 * AiApiResult.replaceSlots, only the slot list is used; it supplies the values put into {key}
 * templates.
 */
package com.nd.ai.connector.api.text;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntentParam {

    @SerializedName("intent")
    private String intent;

    @SerializedName("app_id")
    private String aiAppId;

    @SerializedName("platform")
    private String platform;

    /**
     * A missing event_type leaves the primitive at 0, so an explicit 0 looks the same as an absent
     * value.
     */
    @SerializedName("event_type")
    private int eventType;

    @SerializedName("event_identity")
    private String eventIdentity;

    @SerializedName("slots")
    private List<Slot> slots;

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getAiAppId() {
        return aiAppId;
    }

    public void setAiAppId(String aiAppId) {
        this.aiAppId = aiAppId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventIdentity() {
        return eventIdentity;
    }

    public void setEventIdentity(String eventIdentity) {
        this.eventIdentity = eventIdentity;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }
}
