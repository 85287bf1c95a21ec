/*
 * Carries data received from the PC for the blackboard in public fields, filled by one of two
 * constructors. The page constructor sets order and the page numbers, while the byte constructor
 * sets order and padding; every other field keeps its default of 0 or null until the sender sets
 * it.
 */
package com.nd.pptshell.event;

import android.graphics.PointF;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BlackboardRecvPcDataEvent {
    public int order;
    public byte[] padding;
    public int flag;
    public int width;
    public int height;
    public int count;
    public int curPageNum;
    public int pageCount;
    public float wPercent;
    public float hPercent;

    public List<PointF> list;

    public BlackboardRecvPcDataEvent(int order, int curPageNum, int pageCount) {
        this.order = order;
        this.curPageNum = curPageNum;
        this.pageCount = pageCount;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlackboardRecvPcDataEvent(int order, byte[] padding) {
        this.order = order;
        // The array is kept by reference, so later changes to it by the caller show through here.
        this.padding = padding;
    }
}
