/*
 * Field annotation kept at runtime so reflection can read it; each use must give the integer
 * order, which has no default.
 */
package com.nd.byteparser.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ByteField {
	public int order();

}
