/*
 * Pairs an intent name with its list of Slots. AIResultBean.format reads the first entry's intent
 * for word lookups and builds a 3D_Say entry with one Text slot; toString prints both fields.
 */
package com.nd.pptshell.ai.bean;

import java.util.List;

public class Semantic {
    private String intent;
    private List<Slots> slots;

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getIntent() {
        return intent;
    }

    public void setSlots(List<Slots> slots) {
        this.slots = slots;
    }

    public List<Slots> getSlots() {
        return slots;
    }

    @Override
    public String toString() {
        return "Semantic{" +
                "intent='" + intent + '\'' +
                ", slots=" + slots +
                '}';
    }
}
