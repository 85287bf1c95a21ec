package com.nd.pptshell.tools.answerprogress.bean;

/**
 * One page of a student's answer: its md5 and PC path, plus the local copy once downloaded.
 */
public class AnswerDetailDataInfo {
    private String md5;
    private String path;
    private transient String local;
    private transient String fileName;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
