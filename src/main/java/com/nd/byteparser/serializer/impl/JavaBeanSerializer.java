/*
 * Serializes an arbitrary object by walking the BeanInfo list that TypeUtils builds for its
 * runtime class and emitting each named member's bytes in list order. Each value is read either
 * directly from a public field or through a public getter. The value is then either recursed into
 * with nested BeanInfo entries or handed to the serializer that SerializerMap picks for its
 * runtime class. The per-member arrays are joined with Utils.concatAll.
 */
package com.nd.byteparser.serializer.impl;

import com.nd.byteparser.bean.BeanInfo;
import com.nd.byteparser.exception.ByteParserException;
import com.nd.byteparser.exception.IncorrectAnnotationException;
import com.nd.byteparser.exception.UnsupportedByteParserException;
import com.nd.byteparser.serializer.Serializer;
import com.nd.byteparser.serializer.SerializerMap;
import com.nd.byteparser.util.TypeUtils;
import com.nd.byteparser.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

/**
 * 普通java bean 序列化处理类
* @ClassName: JavaBeanSerializer 
*
 */
public class JavaBeanSerializer implements Serializer {
    
    public static JavaBeanSerializer instance = new JavaBeanSerializer();
    
    public JavaBeanSerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public byte[] serialize(Object object) {
        // The BeanInfo list is built from the object's runtime class, not from the declared type
        // of whatever holds it.
        List<BeanInfo> beanInfos = TypeUtils.buildBeanInfo(object.getClass());
        return serialize(object, beanInfos);
    }
    
    /**
     * A nested member carries its own BeanInfo list in fields. Recursing with that list, instead
     * of rebuilding one from the value's class, lays the nested value out by the parent's
     * description.
     */
    private byte[] serialize(Object object, List<BeanInfo> beanInfos) {
        List<byte[]> bytesList = new LinkedList<byte[]>();
        for (BeanInfo beanInfo : beanInfos) {
            try {
                // The field is looked up by name on the runtime class for each member, walking up
                // the superclasses. A name that no class in the chain declares surfaces as a
                // ByteParserException wrapping the NoSuchFieldException.
                Field field = getField(object.getClass(), beanInfo.name);
                Object result = getValue(object, field);
                if (beanInfo.fields != null) {
                    bytesList.add(serialize(result, beanInfo.fields));
                } else {
                    // The serializer is chosen by the value's runtime class, so a null value
                    // throws NullPointerException here. An Integer stored in an Object field, for
                    // example, still goes to IntegerSerializer.
                    Serializer serializer = SerializerMap.get(result.getClass());
                    if (serializer != null) {
                        bytesList.add(serializer.serialize(result));
                    } else {
                        // 对于不支持的类型抛出序列化器不支持异常
                        throw new UnsupportedByteParserException("Class " + result.getClass() + " have no serializer. Please implement one.");
                    }
                }
            } catch (NoSuchFieldException nsfe) {
                throw new ByteParserException(nsfe);
            }
        }
        return Utils.concatAll(bytesList);
    }
    
    /**
     * 获得 field 值
    * @Title: getValue 
    * @Description: 获得 field 值, 非 public 字段通过 getter 或 is 方法获取
    * @param object
    * @param field
    * @return Object 
     */
    private Object getValue(Object object, Field field) {
        Class<?> clazz = object.getClass();
        Object value = null;
        // Public fields are read reflectively. Any other field is read only through a public
        // getter, because getMethod finds only public methods, inherited ones included.
        if (Modifier.isPublic(field.getModifiers())) {
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new ByteParserException(e);
            }
        } else {
            String fieldName = Utils.upperCaseFirstChar(field.getName());
            Method getterMethod = null;
            try {
                // A missing get method is not yet an error, because a boolean field may still have
                // an is method.
                getterMethod = clazz.getMethod("get" + fieldName);
            } catch (NoSuchMethodException e) {
            }
            Class<?> fieldClass = field.getType();
            // For a boolean or Boolean field, the is method wins when both exist. For a private
            // field named visible, getVisible is tried first, then isVisible, and isVisible is
            // used if present.
            if (boolean.class.isAssignableFrom(fieldClass) || Boolean.class.isAssignableFrom(fieldClass)) {
                try {
                    Method isMethod = clazz.getMethod("is" + fieldName);
                    if(isMethod != null){
                        getterMethod = isMethod;
                    }
                } catch (NoSuchMethodException e) {
                }
            }
            // Any failure while invoking the getter, including an exception thrown by the getter
            // itself, is reported as IncorrectAnnotationException. It carries the same message as
            // the case where no getter exists.
            if (getterMethod != null) {
                try {
                    value = getterMethod.invoke(object);
                } catch (Exception e) {
                    throw new IncorrectAnnotationException("class " + object.getClass().getName() + " filed " + field.getName()
                        + " is not a public field, and have no getter.");
                }
            } else {
                throw new IncorrectAnnotationException("class " + object.getClass().getName() + " filed " + field.getName()
                    + " is not a public field, and have no getter.");
            }
        }
        return value;
    }
    
    /**
     * 递归得到 field 直到找到为止, 找不到抛出异常
    * @Title: getField 
    * @param clazz
    * @param name
    * @return Field 
    * @throws NoSuchFieldException 
     */
    public Field getField(Class<?> clazz, String name) throws NoSuchFieldException {
        // getDeclaredField sees fields of any visibility, but only those declared by clazz itself,
        // so the search climbs the superclass chain. A subclass field hides a parent field of the
        // same name. When the chain ends, the last NoSuchFieldException is rethrown.
        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass == null) {
                throw e;
            } else {
                field = getField(clazz.getSuperclass(), name);
            }
        }
        return field;
    }
}
