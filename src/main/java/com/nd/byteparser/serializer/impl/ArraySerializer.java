/*
 * Serializes any array, primitive or object, by serializing each element with the serializer
 * chosen for the component type. The results are joined in index order.
 */
package com.nd.byteparser.serializer.impl;

import com.nd.byteparser.exception.ByteParserException;
import com.nd.byteparser.exception.UnsupportedByteParserException;
import com.nd.byteparser.serializer.Serializer;
import com.nd.byteparser.serializer.SerializerMap;
import com.nd.byteparser.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

/**
 * Array 类序列化
* @ClassName: ArraySerializer 
*
 */
public class ArraySerializer implements Serializer {
    
    public static ArraySerializer instance = new ArraySerializer();
    
    public ArraySerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public byte[] serialize(Object object) {
        Class<?> clazz = object.getClass().getComponentType();
        // getComponentType() returns null when the object is not an array
        if (clazz == null) {
            throw new ByteParserException("Class " + object.getClass() + " is NOT a Array. It can NOT use ArraySerializer.");
        }
        // The serializer is picked once from the component type, not per element. For int[][] the
        // component is int[], so each row comes back into this serializer, which then uses
        // IntegerSerializer for the ints.
        Serializer serializer = SerializerMap.get(clazz);
        if (serializer != null) {
            List<byte[]> bytes = new LinkedList<byte[]>();
            // Array.getLength and Array.get also work on primitive arrays and box each element, so
            // {1, 2} passes Integer 1 and Integer 2 on. Null elements are passed on unchanged.
            // This method writes no element count.
            final int length = Array.getLength(object);
            for (int i = 0; i < length; i++) {
                bytes.add(serializer.serialize(Array.get(object, i)));
            }
            return Utils.concatAll(bytes);
        } else {
            throw new UnsupportedByteParserException("Class " + clazz + " have no serializer. Please implement one.");
        }
    }
}
