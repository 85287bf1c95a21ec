/*
 * Holds one static table, shared across the process, that maps Java types to Serializer instances
 * and answers which serializer to use for a class. The static block registers the built-in
 * serializers, with primitive and boxed forms sharing one instance. put adds or replaces entries.
 * get resolves enums and arrays through fixed keys and falls back to the bean serializer.
 */
package com.nd.byteparser.serializer;

import com.nd.byteparser.serializer.impl.ArraySerializer;
import com.nd.byteparser.serializer.impl.BooleanSerializer;
import com.nd.byteparser.serializer.impl.EnumSerializer;
import com.nd.byteparser.serializer.impl.FloatSerializer;
import com.nd.byteparser.serializer.impl.IntegerSerializer;
import com.nd.byteparser.serializer.impl.JavaBeanSerializer;
import com.nd.byteparser.serializer.impl.StringSerializer;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializer 映射 map
* @ClassName: SerializerMap 
*
 */
public class SerializerMap {
    
    /**
     * Keys are exact types, and lookups never widen to supertypes. A Long value, for example, has
     * no entry, so it is handled by JavaBeanSerializer.
     */
    private static final Map<Type, Serializer> serializerMap = new HashMap<Type, Serializer>();
    
    static {
        serializerMap.put(Object[].class, ArraySerializer.instance);
        serializerMap.put(Enum.class, EnumSerializer.instance);
        serializerMap.put(int.class, IntegerSerializer.instance);
        serializerMap.put(Integer.class, IntegerSerializer.instance);
        serializerMap.put(boolean.class, BooleanSerializer.instance);
        serializerMap.put(Boolean.class, BooleanSerializer.instance);
        serializerMap.put(float.class, FloatSerializer.instance);
        serializerMap.put(Float.class, FloatSerializer.instance);
        serializerMap.put(String.class, StringSerializer.instance);
    }
    
    public SerializerMap() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * A later put for the same type replaces the earlier serializer, including the built-in ones
     * registered above. Because the map is static, the change affects every caller.
     */
    public static void put(Type type, Serializer serizlizer) {
        serializerMap.put(type, serizlizer);
    }
    
    /**
     * 获得对应的序列化分析器, 若分析器不存在返回一个JavaBeanSerializer
    * @Title: get 
    * @Description: 获得对应的序列化分析器
    * @param clazz
    * @return Serializer 
     */
    public static Serializer get(Class<?> clazz) {
        Serializer serializer = null;
        // Enums and arrays are checked before the exact lookup because every enum type shares the
        // key Enum.class and every array type shares Object[].class. An int[] therefore also
        // resolves to ArraySerializer.
        if (clazz.isEnum()) {
            serializer = serializerMap.get(Enum.class);
        } else if (clazz.isArray()) {
            serializer = serializerMap.get(Object[].class);
        } else {
            serializer = serializerMap.get(clazz);
            if (serializer == null) {
                serializer = JavaBeanSerializer.instance;
            }
        }
        return serializer;
    }
    
    /**
     * 判断是否存在对应的分析器
    * @Title: containsSerializer 
    * @Description: 判断是否存在对应的分析器
    * @param clazz
    * @return boolean 
     */
    public static boolean containsSerializer(Class<?> clazz) {
        // Unlike get, this does only the exact lookup, with no enum, array or bean fallback. An
        // enum class therefore reports false even though get returns EnumSerializer for it.
        return serializerMap.get(clazz) != null;
    }
}
