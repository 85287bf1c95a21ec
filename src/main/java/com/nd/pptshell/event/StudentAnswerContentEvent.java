/*
 * Holds a content path, a student name and an error message for one answer. The constructor's
 * argument order is path, name, then error.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class StudentAnswerContentEvent {
    public String contentPath;
    public String errorMsg;
    public String name;

    public StudentAnswerContentEvent(String p, String name, String err) {
        this.contentPath = p;
        this.errorMsg = err;
        this.name = name;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
