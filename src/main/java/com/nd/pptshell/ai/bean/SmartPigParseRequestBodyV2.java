package com.nd.pptshell.ai.bean;

import java.util.List;

/**
 * Request body of the SmartPig parse v2 call: the question and external entities.
 */
public class SmartPigParseRequestBodyV2 {
    private String question;
    private java.util.Map<String, List<String>> external_entity;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public java.util.Map<String, List<String>> getExternal_entity() {
        return external_entity;
    }

    public void setExternal_entity(java.util.Map<String, List<String>> external_entity) {
        this.external_entity = external_entity;
    }

    @Override
    public String toString() {
        return "SmartPigParseRequestBodyV2{" +
                "question=" + question +
                ", external_entity=" + external_entity +
                '}';
    }
}
