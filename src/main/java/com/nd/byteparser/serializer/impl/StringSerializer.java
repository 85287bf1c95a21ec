/*
 * Encodes a String as its raw bytes in the platform default charset, with no length prefix or
 * terminator, so the byte count depends on the content and the charset.
 */
package com.nd.byteparser.serializer.impl;

import com.nd.byteparser.serializer.Serializer;
import com.nd.sdp.imapp.fix.Hack;

/**
 * String 类序列化处理器
* @ClassName: StringSerializer 
*
 */
public class StringSerializer implements Serializer {
    public static StringSerializer instance = new StringSerializer();
    
    public StringSerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public byte[] serialize(Object object) {
        return ((String)object).getBytes();
    }
}
