package com.nd.pptshell.tools.answerprogress.bean;

/**
 * A student's answer content, as asked of and answered by the PC:
 * {"uid":..,"summary":"md5,md5,..","dataInfo":{"data":[{"md5":..,"path":..},..]}}.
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
