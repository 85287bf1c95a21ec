/*
 * Gson-mapped environment configuration, read from the bundled asset or from the cached remote
 * JSON. The envs and channels maps each hold an EnvConfigDetail keyed by name; LocaleUtils only
 * tests their keys when deciding whether a PC request needs a switch.
 */
package com.nd.pptshell.localeconfig.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class EnvConfig {

    /**
     * LocaleUtils compares this value, and uses or stores the remote copy only when its version is
     * strictly higher.
     */
    private   int                           version;
    private Map<String, String>            locale;
    private Map<String, EnvConfigDetail>   envs;    //多环境
    private Map<String, EnvConfigDetail>   channels; //多渠道
    private Map<String, String>            timezoneMap;

    public EnvConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<String, String> getLocale() {
        return locale;
    }

    public void setLocale(Map<String, String> locale) {
        this.locale = locale;
    }

    public Map<String, EnvConfigDetail> getEnvs() {
        return envs;
    }

    public void setEnvs(Map<String, EnvConfigDetail> envs) {
        this.envs = envs;
    }

    public Map<String, EnvConfigDetail> getChannels() {
        return channels;
    }

    public void setChannels(Map<String, EnvConfigDetail> channels) {
        this.channels = channels;
    }

    public Map<String, String> getTimezoneMap() {
        return timezoneMap;
    }

    public void setTimezoneMap(Map<String, String> timezoneMap) {
        this.timezoneMap = timezoneMap;
    }

}
