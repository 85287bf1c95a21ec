/*
 * Carries the reply text that AIResultBean sets as its answer.
 */
package com.nd.pptshell.ai.bean;

public class Answer {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
