/*
 * Unchecked exception that the serializers throw for general failures, such as a non-array passed
 * to the array serializer, or a missing field or an illegal reflective read during bean
 * serialization. The constructors only pass the message, cause and suppression flags on to
 * RuntimeException.
 */
package com.nd.byteparser.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * ByteParser异常类
* @ClassName: ByteParserException 
*
 */
public class ByteParserException extends RuntimeException {
    
    private static final long serialVersionUID = 8864818789378260929L;
    
    public ByteParserException() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public ByteParserException(String detailMessage) {
        super(detailMessage);
    }
    
    public ByteParserException(Throwable throwable) {
        super(throwable);
    }
    
    public ByteParserException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    public ByteParserException(String detailMessage, Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(detailMessage, throwable, enableSuppression, writableStackTrace);
    }
}
