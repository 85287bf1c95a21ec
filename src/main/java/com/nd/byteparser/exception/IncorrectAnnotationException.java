/*
 * Unchecked exception the bean serializer throws when a non-public field has no usable public
 * getter, or when its getter fails.
 */
package com.nd.byteparser.exception;

import com.nd.sdp.imapp.fix.Hack;

public class IncorrectAnnotationException extends RuntimeException {

    private static final long serialVersionUID = -5207946667909152707L;
    
    public IncorrectAnnotationException(String detailMessage) {
        super(detailMessage);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
