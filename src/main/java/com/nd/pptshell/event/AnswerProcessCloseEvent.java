/*
 * Carries one value from the nested five-value EndState enum, assigned by the constructor to a
 * public field declared after it; null is not rejected.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AnswerProcessCloseEvent {
    public enum EndState{
        EndAPActivity,
        EndAP,
        EndSendingDialog,
        EndPPTPlay,
        ReceivingAnswers;

        EndState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public AnswerProcessCloseEvent(EndState s){
        endState=s;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EndState endState;
}
