/*
 * Carries a student list in a public field; it ends up referring to the caller's list itself, not
 * a copy, so changes are shared and null is kept.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class AnswerProcessStudentChangedEvent {
    public ArrayList<Student> listStudent;
    public AnswerProcessStudentChangedEvent(ArrayList<Student> listStudent){
        this.listStudent=new ArrayList<Student>();
        this.listStudent=listStudent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
