package com.nd.pptshell.bean;

/**
 * The PC's reply to a mark request, as JSON {"is_tag":bool, "id":"uid"}.
 */
public class StudentTag {
    private boolean is_tag;
    private String id;

    public boolean is_tag() {
        return is_tag;
    }

    public String getId() {
        return id;
    }
}
