/*
 * Carries one public int volume, stored without range checks.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiVolumeEvent {
    public int volume;

    public AiVolumeEvent(int volume) {
        this.volume = volume;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
