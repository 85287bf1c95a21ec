package com.nd.pptshell.tools.answerprogress.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The PC's answering progress: elapsed seconds, counts and every student's state.
 */
public class AnswerLiveStatus {
    private long elapsedTime;
    private int finishedNum;
    private int offlineNum;
    private List<StudentAnswerStatus> students = new ArrayList<>();

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public int getOfflineNum() {
        return offlineNum;
    }

    public List<StudentAnswerStatus> getStudents() {
        return students;
    }
}
