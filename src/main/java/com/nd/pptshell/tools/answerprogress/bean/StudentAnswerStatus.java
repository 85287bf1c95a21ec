package com.nd.pptshell.tools.answerprogress.bean;

/**
 * A student's answering state as the PC reports it.
 */
public class StudentAnswerStatus {
    private String userId;
    private String status;
    private boolean tag;
    private long submitTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
