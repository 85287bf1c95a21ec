/*
 * Checked exception that carries an AiErrorCode, with a message built from that code's toString
 * followed by a detail text.
 */
package com.nd.pptshell.ai;

import com.nd.sdp.imapp.fix.Hack;

/**
 * AI平台异常类
 */
@SuppressWarnings("unused")
public class AiException extends Exception {

    private AiErrorCode errorCode;

    public AiException(AiErrorCode errorCode, String detailMessage, Throwable throwable) {
        // errorCode must be non-null, because toString is called on it before the field is
        // assigned.
        super(errorCode.toString() + " " + detailMessage, throwable);
        this.errorCode = errorCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AiException(AiErrorCode errorCode, String detailMessage) {
        super(errorCode.toString() + " " + detailMessage);
        this.errorCode = errorCode;
    }

    public AiErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(AiErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
