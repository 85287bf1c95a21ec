/*
 * Holds two string names for dialog kinds, one for a two-option dialog and one for a four-option
 * dialog.
 */
package com.nd.view.dialog;

import com.nd.sdp.imapp.fix.Hack;

public class DialogNameConstants {
    public static final String TWO_OPTIONS_DIALOG = "TWO_OPTIONS_DIALOG";
    public static final String FOUR_OPTIONS_DIALOG = "FOUR_OPTIONS_DIALOG";

    public DialogNameConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
