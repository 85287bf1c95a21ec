/*
 * Encodes a Boolean as a four-byte block: true becomes 1, 0, 0, 0 and false becomes all zeros.
 * Unboxing a null argument throws NullPointerException.
 */
package com.nd.byteparser.serializer.impl;

import com.nd.byteparser.serializer.Serializer;
import com.nd.sdp.imapp.fix.Hack;

/**
 * | Boolean byte block |
* @ClassName: BooleanSerializer 
*
 */
public class BooleanSerializer implements Serializer {
    
    public static BooleanSerializer instance = new BooleanSerializer();
    
    public BooleanSerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public byte[] serialize(Object object) {
        boolean value = (Boolean)object;
        return value ? new byte[] { 1, 0, 0, 0 } : new byte[] { 0, 0, 0, 0 };
    }
    
}
