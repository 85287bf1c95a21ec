/*
 * Holds a server-time reply. Each field carries both Jackson and Gson annotations, so either
 * library maps server_time and ms_format onto the same fields, keeping serverTime as a String and
 * msFormat as a long.
 */
package com.nd.pptshell.commonsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class ServerTimeBean {
    @JsonProperty("server_time")
    @SerializedName("server_time")
    private String serverTime;

    @JsonProperty("ms_format")
    @SerializedName("ms_format")
    private long msFormat;

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public long getMsFormat() {
        return msFormat;
    }

    public void setMsFormat(long msFormat) {
        this.msFormat = msFormat;
    }
}
