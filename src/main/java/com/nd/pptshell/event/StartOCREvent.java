package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 开始OCR
 */
public class StartOCREvent {
    /**
     * No parameters or fields; the event type alone triggers receivers.
     */
    public StartOCREvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
