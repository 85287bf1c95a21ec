/*
 * Carries one content string, set at construction and read through getContent; null is stored
 * unchanged.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAssistantPcResponseEvent {
    private String content;

    public AiAssistantPcResponseEvent(String content) {
        this.content = content;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getContent() {
        return content;
    }
}
