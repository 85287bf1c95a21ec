package com.nd.pptshell.collection.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The PC user's information, kept as the PC program sends it (its JSON keys are added to collected events).
 */
public class PcUserData extends HashMap<String, Object> {

    public Map<String, Object> toMap() {
        return this;
    }
}
