/*
 * Unchecked exception thrown when SerializerMap gives no serializer for an array component type or
 * for a bean member's value class.
 */
package com.nd.byteparser.exception;

import com.nd.sdp.imapp.fix.Hack;

public class UnsupportedByteParserException extends RuntimeException {

    private static final long serialVersionUID = 1467530860024233492L;

    public UnsupportedByteParserException(String message) {
        super(message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
