package com.nd.pptshell.toolsetting.annotation;

import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.PanelType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a listener's onReceive with the message types, panels and custom data classes it takes
 * (read by ToolMessageDispatch through reflection).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsgType {
    DispatchType[] msgTypes() default {};

    PanelType[] panelTypes() default {};

    Class<?>[] customType() default {};
}
