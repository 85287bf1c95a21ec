/*
 * Builds, by reflection, a list of BeanInfo for the ByteField-annotated fields of a class, with
 * superclass fields first and each class's own fields sorted by annotation order. Arrays, enums
 * and types with a serializer in SerializerMap become leaves with null children; any other field
 * type is expanded by recursing through getBeanInfo. A thread-local set holds the classes on the
 * current expansion path, so a self-containing type is rejected instead of recursing forever, and
 * buildBeanInfo clears that set when done. isPrimitiveType separately tests for primitives,
 * wrappers, String, enums and arrays of these.
 */
package com.nd.byteparser.util;

import com.nd.byteparser.annotation.ByteField;
import com.nd.byteparser.bean.BeanInfo;
import com.nd.byteparser.exception.IncorrectAnnotationException;
import com.nd.byteparser.exception.UnsupportedByteParserException;
import com.nd.byteparser.serializer.SerializerMap;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TypeUtils {
    private static final FieldOrderComparator fieldComparator = new FieldOrderComparator();
    /**
     * Being thread-local, the set keeps a separate path for builds running on different threads.
     */
    private static ThreadLocal<Set<Class<?>>> recursionSet = new ThreadLocal<Set<Class<?>>>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Set<Class<?>> initialValue() {
            return new HashSet<>();
        }
    };

    public TypeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static List<BeanInfo> buildBeanInfo(Class<?> beanType) {
        List<BeanInfo> fieldInfos;
        try {
            fieldInfos = getBeanInfo(beanType);
        } finally {
            // Clearing in finally empties the set even when an exception skips the removals in
            // getBeanInfo.
            recursionSet.get().clear();
        }
        return fieldInfos;
    }

    private static List<BeanInfo> getBeanInfo(Class<?> beanType) {
        // A class stays in the set only while its own fields are expanded, so two sibling fields
        // may share a type, but a Node field inside Node, or A inside B inside A, throws below.
        recursionSet.get().add(beanType);
        List<BeanInfo> fieldInfos = getFieldInfo(beanType);
        recursionSet.get().remove(beanType);
        // Interfaces and classes without annotated fields end here, so every list this method
        // returns is non-empty.
        if (fieldInfos.isEmpty()) {
            throw new IncorrectAnnotationException("class " + beanType.getName()
                    + " have no field with the @ByteField annotation. or it have no serializer.");
        }
        return fieldInfos;
    }

    private static List<BeanInfo> getFieldInfo(Class<?> clazz) {
        List<BeanInfo> fieldInfos;
        if (clazz.isInterface()) {
            fieldInfos = new LinkedList<>();
        } else {
            // Interfaces are handled above, so for a class this holds only when it is Object
            // itself.
            if (clazz.isAssignableFrom(Object.class)) {
                throw new IncorrectAnnotationException("Class " + clazz.getName() + " can NOT annotate a java.lang.Object with @ByteField.");
            }

            Class<?> superclass = clazz.getSuperclass();
            // Inherited fields come before the subclass's own fields; the climb stops at Object.
            if (superclass != null && !superclass.equals(Object.class)) {
                fieldInfos = getFieldInfo(superclass);
            } else {
                fieldInfos = new LinkedList<>();
            }
            List<Field> annotationFields = sortAnnotationFields(clazz);
            for (Field field : annotationFields) {
                ByteField annotation = field.getAnnotation(ByteField.class);
                int order = annotation.order();

                Class<?> fieldType = field.getType();
                if (recursionSet.get().contains(fieldType)) {
                    throw new IncorrectAnnotationException("Class " + clazz.getName() + " have a " + fieldType.getName() + " type field, it can cause the infinite recursion.");
                }
                if (Modifier.isStatic(field.getModifiers())) {
                    throw new IncorrectAnnotationException("Class " + clazz.getName() + " can NOT annotate a static field with @ByteField.");
                }
                // Only the component type needs a serializer; an array of a type without one is
                // refused rather than expanded.
                if (fieldType.isArray()) {//数组，有可能连续，有可能不连续，所以复杂数据类型不支持使用数组
                    Class<?> componentType = fieldType.getComponentType();
                    if (!SerializerMap.containsSerializer(componentType)) {
                        throw new UnsupportedByteParserException("Class " + componentType + " have no serializer. Please implement one.");
                    }
                    fieldInfos.add(new BeanInfo(field.getName(), fieldType, order, null));
                } else if (fieldType.isEnum() || SerializerMap.containsSerializer(fieldType)) {
                    fieldInfos.add(new BeanInfo(field.getName(), fieldType, order, null));
                } else {//递归
                    fieldInfos.add(new BeanInfo(field.getName(), fieldType, order, getBeanInfo(fieldType)));
                }

            }
        }
        return fieldInfos;
    }

    private static List<Field> sortAnnotationFields(Class<?> clazz) {
        List<Field> annotationFields = new LinkedList<>();
        for (Field field :
                clazz.getDeclaredFields()) {
            ByteField annotation = field.getAnnotation(ByteField.class);
            if (annotation != null) {
                annotationFields.add(field);
            }
        }
        //按Field上注解的数值排序
        try {
            // The comparator throws on equal orders, and the exception is rethrown here with the
            // class name.
            Collections.sort(annotationFields, fieldComparator);
        } catch (IncorrectAnnotationException e) {
            throw new IncorrectAnnotationException("Class " + clazz.getName() + " have 2 fields with same order in @ByteField.");
        }
        return annotationFields;
    }


    /**
     * 是否是基本数据类型，包含包装类型、String和枚举
     */
    public static boolean isPrimitiveType(Class<?> clazz) {
        boolean result = false;
        if (clazz.isPrimitive() || String.class.isAssignableFrom(clazz)) {
            result = true;
        } else if (clazz.isArray()) {
            result = isPrimitiveType(clazz.getComponentType());
        } else if (clazz.isEnum()) {
            result = true;
        } else {
            try {
                // Wrappers such as Integer hold their primitive class in a public static TYPE
                // field; a class where this lookup or cast fails is reported as false.
                Class<?> type = (Class<?>) clazz.getField("TYPE").get(null);
                result = type.isPrimitive();
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }
}
