/*
 * Lists medal kinds and decodes an integer code into one of them, with codes 0x0 to 0x3 equal to
 * the constants' ordinals.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 发送的是奖牌类型
 */
public enum PPTShellImageControlMedalType {
    ICM_NULL, //NULL
    ICM_GOLD_MEDAL, //金牌
    ICM_SILVER_MEDAL, //银牌
    ICM_BRONZE_MEDAL, //铜牌
    ;

    PPTShellImageControlMedalType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PPTShellImageControlMedalType parseInt(int value) {
        PPTShellImageControlMedalType ret = PPTShellImageControlMedalType.ICM_NULL;
        switch (value) {
            case 0x0: ret = PPTShellImageControlMedalType.ICM_NULL; break;
            case 0x1: ret = PPTShellImageControlMedalType.ICM_GOLD_MEDAL; break;
            case 0x2: ret = PPTShellImageControlMedalType.ICM_SILVER_MEDAL; break;
            case 0x3: ret = PPTShellImageControlMedalType.ICM_BRONZE_MEDAL; break;
            // Any other code, such as 4 or -1, leaves the starting ICM_NULL in place, so ICM_NULL
            // also stands for an unrecognised value.
            default: break;
        }
        return ret;
    }
}
