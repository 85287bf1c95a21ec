package com.nd.pptshell.ai.bean;

import java.util.List;

/**
 * A question with its answer, as saved through the SmartPig edit API.
 */
public class Qas {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        return "Qas{" +
                "question=" + question +
                ", answer=" + answer +
                '}';
    }
}
