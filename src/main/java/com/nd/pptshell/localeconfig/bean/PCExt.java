/*
 * Env and channel pair received as a JSON extension string, stored under PC_EXT and parsed by
 * LocaleUtils; getJson serializes it back and returns "" if Gson throws.
 */
package com.nd.pptshell.localeconfig.bean;

import com.google.gson.Gson;
import com.nd.sdp.imapp.fix.Hack;

public class PCExt {
    //环境
    public String env;
    //渠道
    public String channel;

    public PCExt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PCExt(String env, String channel) {
        this.env = env;
        this.channel = channel;
    }

    public String getJson() {
        try {
            return new Gson().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
