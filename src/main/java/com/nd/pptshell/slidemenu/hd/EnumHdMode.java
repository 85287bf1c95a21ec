package com.nd.pptshell.slidemenu.hd;

/**
 * Stored under "HD_MODE" by ordinal, so reordering the constants changes what saved values mean.
 */
public enum EnumHdMode {
    /**加载大图，wifi下*/
    WIFI,
    /**加载大图，wifi和移动网络下*/
    WIFI_AND_MOBILE,
    /**加载小图*/
    CLOSE
}
