package com.nd.ai.connector.api.text;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One intent of a dialogue answer with its slots.
 */
public class Semantic {
    @SerializedName("intent")
    private String intent;
    @SerializedName("slots")
    private List<Slot> slots = new ArrayList<>();

    public String getIntent() {
        return intent;
    }

    public List<Slot> getSlots() {
        return slots;
    }
}
