/*
 * Checked exception carrying only an error message and no cause; the fixed serialVersionUID keeps
 * serialized instances compatible.
 */
package com.nd.vrstore.common.opensource.root.exception;

import com.nd.sdp.imapp.fix.Hack;

public class PermissionException extends Exception {

    private static final long serialVersionUID = -8713947214162841310L;

    public PermissionException(String error) {
        super(error);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
