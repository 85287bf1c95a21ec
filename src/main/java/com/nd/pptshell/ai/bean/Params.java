/*
 * Holds a string lrst, an int rstid and a string sub with plain accessors; rstid is 0 when never
 * set, the two strings null.
 */
package com.nd.pptshell.ai.bean;

public class Params {
    private String lrst;
    private int rstid;
    private String sub;

    public void setLrst(String lrst) {
        this.lrst = lrst;
    }

    public String getLrst() {
        return lrst;
    }

    public void setRstid(int rstid) {
        this.rstid = rstid;
    }

    public int getRstid() {
        return rstid;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getSub() {
        return sub;
    }
}
