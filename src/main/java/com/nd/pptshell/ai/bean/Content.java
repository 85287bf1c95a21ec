/*
 * Holds three string values, cnt_id, dte and dtf, each with a plain getter and setter; nothing is
 * checked or derived, so any of them may be null.
 */
package com.nd.pptshell.ai.bean;

public class Content {
    private String cnt_id;
    private String dte;
    private String dtf;

    public void setCnt_id(String cnt_id) {
        this.cnt_id = cnt_id;
    }

    public String getCnt_id() {
        return cnt_id;
    }

    public void setDte(String dte) {
        this.dte = dte;
    }

    public String getDte() {
        return dte;
    }

    public void setDtf(String dtf) {
        this.dtf = dtf;
    }

    public String getDtf() {
        return dtf;
    }
}
