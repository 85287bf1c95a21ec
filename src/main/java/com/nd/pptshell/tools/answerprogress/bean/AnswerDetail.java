package com.nd.pptshell.tools.answerprogress.bean;

/**
 * A student's answer in a course training: the student id, the summary and the answer files.
 * Parsed by Gson from the PC's reply and sent back when the phone asks for the content.
 */
public class AnswerDetail {
    private String uid;
    private String summary;
    private AnswerDetailData dataInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public AnswerDetailData getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(AnswerDetailData dataInfo) {
        this.dataInfo = dataInfo;
    }
}
