/*
 * Wraps the QuickTransferBitmap given to the constructor so a receiver can read it back through
 * getBean; the reference is stored as is, null included.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.tools.quicktransfer.model.QuickTransferBitmap;
import com.nd.sdp.imapp.fix.Hack;

public class SendImageSuccessEvent {
    private QuickTransferBitmap bean;

    public SendImageSuccessEvent(QuickTransferBitmap bean){
        this.bean = bean;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public QuickTransferBitmap getBean() {
        return bean;
    }
}
