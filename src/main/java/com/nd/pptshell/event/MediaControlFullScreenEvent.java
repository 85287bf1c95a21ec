/*
 * Its only data is a public id, which stays 0 until a caller assigns it.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class MediaControlFullScreenEvent {

    public long id;

    public MediaControlFullScreenEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
