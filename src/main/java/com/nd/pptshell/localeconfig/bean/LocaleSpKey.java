/*
 * Keys for the locale SharedPreferences file; each constant's stored string equals its own name,
 * so renaming a constant while keeping its value keeps stored data readable.
 */
package com.nd.pptshell.localeconfig.bean;

import com.nd.sdp.imapp.fix.Hack;

public enum LocaleSpKey {
    PC_EXT("PC_EXT"),
    ORG_AND_VIRTUAL("ORG_AND_VIRTUAL"),
    CONFIG_CACHE("CONFIG_CACHE"),
    AUTO_CONNECT_INFO("AUTO_CONNECT_INFO");
    String value;

    LocaleSpKey(String value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return value;
    }


}
