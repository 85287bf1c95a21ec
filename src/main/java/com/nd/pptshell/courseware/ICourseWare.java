/*
 * Declares an empty public class whose no-argument constructor does nothing at runtime.
 */
package com.nd.pptshell.courseware;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Courseware 模块所有接口，开放给外部使用
 */
public class ICourseWare {

    public ICourseWare() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
