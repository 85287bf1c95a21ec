package com.nd.pptshell.tools.answerprogress.bean;

/**
 * One answer file: its md5 and path on the PC, its name, and where it was saved on the phone.
 */
public class AnswerDetailDataInfo {
    private String md5;
    private String path;
    private String fileName;
    private String local;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
