/*
 * Mutable set of public fields that the no-argument constructor leaves at null or false, so
 * senders fill them in afterwards.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.sdp.imapp.fix.Hack;

public class AiResultEvent {
    public String voice;
    public String error;
    public String sn;
    public AIResultBean aiResult;
    public boolean isShowSendText;
    public String say3D;

    public AiResultEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
