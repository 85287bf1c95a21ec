/*
 * Checked exception built only from a cause, so Throwable derives its message from that cause.
 */
package com.nd.vrstore.common.opensource.root.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 内部异常
 */

public class InternalException extends Exception
{
    private static final long serialVersionUID = -4431771251773644144L;

    public InternalException(Throwable cause)
    {
        super(cause);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
