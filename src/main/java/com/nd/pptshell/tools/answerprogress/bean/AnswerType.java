/*
 * Carries a single question_type string, which is an empty string rather than null until it is
 * set.
 */
package com.nd.pptshell.tools.answerprogress.bean;

public class AnswerType {
    private String question_type = "";

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }
}
