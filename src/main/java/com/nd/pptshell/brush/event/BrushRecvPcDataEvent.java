/*
 * Event object that pairs an integer order with a byte payload.
 */
package com.nd.pptshell.brush.event;

import com.nd.sdp.imapp.fix.Hack;

public class BrushRecvPcDataEvent {
    public int order;
    public byte[] padding;

    public BrushRecvPcDataEvent(int order, byte[] padding) {
        this.order = order;
        this.padding = padding;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This constructor leaves padding null, so readers of the event must allow for a missing
     * payload.
     */
    public BrushRecvPcDataEvent(int order) {
        this.order = order;
    }
}
