/*
 * Declares an enum with no constants, so no ToolbarStyle value can exist.
 */
package com.nd.pptshell.toolbar.bean;

import com.nd.sdp.imapp.fix.Hack;

public enum ToolbarStyle {
    ;

    ToolbarStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
