/*
 * Marker event with no fields, so its class alone is the signal it carries.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**展台工具调用相机，发送的标志信号*/
public class CameraNoUseEvent {
    public CameraNoUseEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
