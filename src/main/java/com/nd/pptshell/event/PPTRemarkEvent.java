/*
 * Carries remark text and a page count; the constructor takes the count first.
 */
package com.nd.pptshell.event;

/**
 * 当前备注
 *
 */

public class PPTRemarkEvent {
    public String content;
    public int pageCount;

    public PPTRemarkEvent(int pageCount, String context) {
        content = context;
        this.pageCount = pageCount;
    }
}
