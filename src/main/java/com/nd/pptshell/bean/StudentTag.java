package com.nd.pptshell.bean;

/**
 * The server's reply to marking a student's answer: whether it is now marked.
 */
public class StudentTag {
    private boolean is_tag;

    public boolean is_tag() {
        return is_tag;
    }
}
