/*
 * Orders reflected fields by the order value of their ByteField annotation, ascending, and treats
 * two fields with the same order as an error by throwing IncorrectAnnotationException.
 */
package com.nd.byteparser.util;

import com.nd.byteparser.annotation.ByteField;
import com.nd.byteparser.exception.IncorrectAnnotationException;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * 根据Field上的注解，排序
 *
 */
public class FieldOrderComparator implements Comparator<Field> {
    public FieldOrderComparator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int compare(Field lhs, Field rhs) {
        // Callers must pass only fields that carry ByteField, as TypeUtils does.
        int lhsOrder = lhs.getAnnotation(ByteField.class).order();
        int rhsOrder = rhs.getAnnotation(ByteField.class).order();
        if (lhsOrder == rhsOrder) {
            throw new IncorrectAnnotationException("");//避免重复标注order
        }
        return lhsOrder < rhsOrder ? -1 : lhsOrder - rhsOrder;
    }
}
