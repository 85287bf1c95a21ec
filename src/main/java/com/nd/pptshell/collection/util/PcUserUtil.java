/*
 * Keeps one static PcUserData, created when the class loads, that any caller can read or replace;
 * the getter returns the shared instance itself.
 */
package com.nd.pptshell.collection.util;

import com.nd.pptshell.collection.bean.PcUserData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取pc端用户信息
 */
public class PcUserUtil {

    private static PcUserData pcUserData = new PcUserData();

    public PcUserUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PcUserData getPcUserData() {
        return pcUserData;
    }

    public static void setPcUserData(PcUserData pcUserData) {
        PcUserUtil.pcUserData = pcUserData;
    }
}
