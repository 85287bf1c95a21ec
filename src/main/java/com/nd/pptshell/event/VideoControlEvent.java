/*
 * Wraps one PPTPageVideoInfo reference in a public field, stored as given with no null check.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.tools.vedioplayer.PPTPageVideoInfo;
import com.nd.sdp.imapp.fix.Hack;

public class VideoControlEvent {
    public PPTPageVideoInfo videoInfo;

    public VideoControlEvent(PPTPageVideoInfo videoInfo){
        this.videoInfo = videoInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
