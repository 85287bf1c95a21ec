package com.nd.cloudatlas;

/**
 * Collector environments. Each one's address is read from the system property "cloudatlas.url.<name>", so the
 * app's configuration decides where data goes; LOCAL defaults to the collector on this machine.
 */
public enum ENV_TYPE {
    RELEASE, PREPRODUCTION, TEST, LOCAL;

    public String getBaseUrl() {
        String url = System.getProperty("cloudatlas.url." + name().toLowerCase());
        if (url == null && this == LOCAL) {
            url = "http://127.0.0.1:18084/cloudatlas/";
        }
        return url;
    }
}
