/*
 * Three assistant roles, each holding a fixed integer code from 0 to 2 that getValue returns.
 */
package com.nd.pptshell.tools.aiassistant;

import com.nd.sdp.imapp.fix.Hack;

public enum AiRole {
    HANMEIMEI(0),
    LIBAI(1),
    HUAXIAOYU(2);
    private int mValue;

    AiRole(int value) {
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return mValue;
    }
}
