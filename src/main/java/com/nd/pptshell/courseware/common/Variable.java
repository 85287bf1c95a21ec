/*
 * Holds one process-wide flag, isSyncing, which starts false and which any caller may read or set.
 */
package com.nd.pptshell.courseware.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 全局变量
 *
 */
public class Variable {
    public static boolean isSyncing = false;//正在同步

    public Variable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
