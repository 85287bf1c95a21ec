/*
 * Carries a student list and an error message in public fields. The field ends up referring to the
 * caller's list itself, not a copy, so changes to either are shared and a null argument leaves it
 * null.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class AnswerProcessAllStudentInfoEvent {
    public ArrayList<Student> listStudent;
    public String errorMsg;
    public AnswerProcessAllStudentInfoEvent(ArrayList<Student> listStudent,String err){
        this.listStudent=new ArrayList<Student>();
        this.listStudent=listStudent;
        errorMsg=err;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
