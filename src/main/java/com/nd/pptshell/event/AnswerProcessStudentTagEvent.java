/*
 * Carries a StudentTag and an error message in public fields, both stored as given.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.bean.StudentTag;
import com.nd.sdp.imapp.fix.Hack;

public class AnswerProcessStudentTagEvent {
    public StudentTag tag;
    public String errorMsg;
    public AnswerProcessStudentTagEvent(StudentTag tag,String err){
        errorMsg=err;
        this.tag=tag;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
