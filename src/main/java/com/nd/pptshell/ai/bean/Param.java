package com.nd.pptshell.ai.bean;

import java.util.List;

/**
 * Parameters of a parse or event result: app, platform, event and intent with its slots.
 */
public class Param {
    private String app_id;
    private String platform;
    private int event_type;
    private String event_identity;
    private String intent;
    private List<Slots> slots;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getEvent_identity() {
        return event_identity;
    }

    public void setEvent_identity(String event_identity) {
        this.event_identity = event_identity;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public List<Slots> getSlots() {
        return slots;
    }

    public void setSlots(List<Slots> slots) {
        this.slots = slots;
    }

    @Override
    public String toString() {
        return "Param{" +
                "app_id=" + app_id +
                ", platform=" + platform +
                ", event_type=" + event_type +
                ", event_identity=" + event_identity +
                ", intent=" + intent +
                ", slots=" + slots +
                '}';
    }
}
