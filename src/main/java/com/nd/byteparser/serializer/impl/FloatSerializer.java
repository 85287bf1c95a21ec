/*
 * Encodes a Float through ByteUtil.float2Byte. Because of the cast and unboxing, a non-Float
 * argument throws ClassCastException and null throws NullPointerException. SerializerMap routes
 * both float and Float here.
 */
package com.nd.byteparser.serializer.impl;

import com.nd.byteparser.serializer.Serializer;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * | float byte block | 单精度浮点表示
* @ClassName: FloatSerializer 
*
 */
public class FloatSerializer implements Serializer {
    
    public static FloatSerializer instance = new FloatSerializer();
    
    public FloatSerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public byte[] serialize(Object object) {
        return ByteUtil.float2Byte((Float)object);
    }
    
}
