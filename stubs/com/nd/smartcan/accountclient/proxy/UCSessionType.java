// Stand-in for the maker's UC account client: the purpose a session is requested for.
package com.nd.smartcan.accountclient.proxy;

public enum UCSessionType {
    LOGIN(1), REGISTER(2), RESET_PASSWORD(3);

    private final int value;

    UCSessionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
