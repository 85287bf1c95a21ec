/*
 * Lists screen-sync message types and decodes an integer code as the constant's ordinal.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 同屏类型
 */
public enum PPTShellControlScreenSync {
    SCREENSYNC_NONE,    //no screensync
    SCREENSYNC_START,   //start screensync
    SCREENSYNC_STOP,    //stop screensync
    SCREENSYNC_RESULT,  //screensync result
    SCREENSYNC_CHANGE,  //screensync change
    MSA_PORT,           //msa_port
    ;

    PPTShellControlScreenSync() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PPTShellControlScreenSync parseInt(int action) {

        // Out-of-range codes fall back to SCREENSYNC_NONE: parseInt(5) is MSA_PORT and parseInt(6)
        // is SCREENSYNC_NONE.
        return (action >= 0 && action < PPTShellControlScreenSync.values().length)
            ? values()[action]: PPTShellControlScreenSync.SCREENSYNC_NONE;
    }
}
