/*
 * Carries one AnswerLiveStatus in a public field; it ends up referring to the caller's object, not
 * a copy, and null is kept.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.tools.answerprogress.bean.AnswerLiveStatus;
import com.nd.sdp.imapp.fix.Hack;

public class AnswerProcessCommitChangeEvent {
    public AnswerLiveStatus answerLiveStatus;
    public AnswerProcessCommitChangeEvent(AnswerLiveStatus answerLiveStatus){
        this.answerLiveStatus=new AnswerLiveStatus();
        this.answerLiveStatus=answerLiveStatus;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
