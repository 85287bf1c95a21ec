/*
 * Process-wide static settings with no instance state: local and remote page sizes stay at zero
 * until assigned, multi-point drawing starts enabled, and gesture status starts disabled.
 */
package com.nd.pptshell.brush.config;

import com.nd.sdp.imapp.fix.Hack;

public class BrushGlobalConfig {
    public static int LOCAL_PPT_WIDTH;
    public static int LOCAL_PPT_HEIGHT;

    public static int REMOTE_PPT_WIDTH;
    public static int REMOTE_PPT_HEIGHT;

    public static boolean isSupportMultiPointDraw = true;

    public static boolean GESTURE_STATUS = false;

    public BrushGlobalConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
