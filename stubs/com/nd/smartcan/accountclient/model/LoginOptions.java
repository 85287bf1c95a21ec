// Stand-in for the maker's UC account client: connection options of a login request.
package com.nd.smartcan.accountclient.model;

public class LoginOptions {
    private int connectionTimeout = -1;
    private int readTimeout = -1;
    private int retryAttempts = -1;
    private int retryDelays = -1;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    public int getRetryDelays() {
        return retryDelays;
    }
}
