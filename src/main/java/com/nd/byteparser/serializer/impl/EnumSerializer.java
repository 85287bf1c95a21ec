/*
 * Encodes an enum constant as its ordinal, passed through ByteUtil.int2Byte. The constant's
 * declaration position is written, not its name, so reordering the constants changes the bytes
 * produced.
 */
package com.nd.byteparser.serializer.impl;

import com.nd.byteparser.serializer.Serializer;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 0 | enum char 4byte |
* @ClassName: EnumSerializer 
*
 */
public class EnumSerializer implements Serializer {
    
    public static EnumSerializer instance = new EnumSerializer();
    
    public EnumSerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public byte[] serialize(Object object) {
        return ByteUtil.int2Byte(((Enum<?>)object).ordinal());
    }
}
