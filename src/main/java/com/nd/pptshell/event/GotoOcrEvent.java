/*
 * Field-less marker event that carries no data beyond its type.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * OCR跳转
 */
public class GotoOcrEvent {
    public GotoOcrEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
