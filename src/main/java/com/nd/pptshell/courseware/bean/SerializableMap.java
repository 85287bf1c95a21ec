package com.nd.pptshell.courseware.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map through an Intent or a Bundle.
 */
public class SerializableMap<T> implements Serializable {
    private Map<String, T> map;

    public Map<String, T> getMap() {
        return map;
    }

    public void setMap(Map<String, T> map) {
        this.map = map;
    }
}
