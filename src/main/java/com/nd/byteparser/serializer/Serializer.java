package com.nd.byteparser.serializer;

/**
 * 序列化接口
* @ClassName: Serializer 
* @Description: 序列化接口
*
 */
public interface Serializer {
    
    /**
     * Returns the byte block for one value; callers join blocks with no separators or lengths.
     */
    public byte[] serialize(Object object);
    
}
