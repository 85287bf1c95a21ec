package com.nd.pptshell.ai.bean;

import java.util.List;

/**
 * One slot of a parsed intent: key, input text and normalised value.
 */
public class Slots {
    private String key;
    private String input;
    private String normValue;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getNormValue() {
        return normValue;
    }

    public void setNormValue(String normValue) {
        this.normValue = normValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Slots{" +
                "key=" + key +
                ", input=" + input +
                ", normValue=" + normValue +
                ", value=" + value +
                '}';
    }
}
