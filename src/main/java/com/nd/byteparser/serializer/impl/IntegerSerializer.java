/*
 * Encodes an Integer through ByteUtil.int2Byte. SerializerMap routes both int and Integer here,
 * and a null argument fails on unboxing with NullPointerException.
 */
package com.nd.byteparser.serializer.impl;

import com.nd.byteparser.serializer.Serializer;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * | int byte block |
* @ClassName: IntegerSerializer 
*
 */
public class IntegerSerializer implements Serializer {
    
    private static final String Tag = "IntegerSerializer";
    
    public static IntegerSerializer instance = new IntegerSerializer();
    
    public IntegerSerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public byte[] serialize(Object object) {
        return ByteUtil.int2Byte((Integer)object);
    }
}
