/*
 * Pairs a new and an old int id with an optional index.
 */
package com.nd.pptshell.bean;

public class PPTThumbUpdateInfo {

    public int newId;
    public int oldId;
    public int index;

    /**
     * index stays 0 with this constructor.
     */
    public PPTThumbUpdateInfo(int newId, int oldId) {
        this.newId = newId;
        this.oldId = oldId;
    }

    public PPTThumbUpdateInfo(int newId, int oldId, int index) {
        this.newId = newId;
        this.oldId = oldId;
        this.index = index;
    }

}
