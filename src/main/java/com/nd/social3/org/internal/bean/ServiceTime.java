package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The org service's clock, in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceTime {
    @JsonProperty("server_time")
    private long mServerTime;

    public long getServerTime() {
        return mServerTime;
    }
}
