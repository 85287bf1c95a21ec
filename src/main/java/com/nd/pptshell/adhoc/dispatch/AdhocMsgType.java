/*
 * Marks a public listener method as the handler for one message type, read at runtime; thread
 * defaults to the main thread.
 */
package com.nd.pptshell.adhoc.dispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Function:Adhoc注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AdhocMsgType {
    AdhocMsgMethodName type();

    AdhocThread thread() default AdhocThread.MAIN_THREAD;
}
