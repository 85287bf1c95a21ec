/*
 * Takes no constructor arguments, so id and value start at 0 until they are assigned directly
 * through the public fields.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class MediaControlAdjustVolumeEvent {

    public long id;
    public int value; //音量 0~100，-1表示音量不支持

    public MediaControlAdjustVolumeEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
