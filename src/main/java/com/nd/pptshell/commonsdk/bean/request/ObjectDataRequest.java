package com.nd.pptshell.commonsdk.bean.request;

/**
 * Body of an object-store write: the key (e.g. a user id) and its value (a JSON text).
 */
public class ObjectDataRequest {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
