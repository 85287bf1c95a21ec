// Stand-in for the maker's UC account client: what an SMS code is sent for.
package com.nd.smartcan.accountclient.core;

public enum SMSOpType {
    REGISTER(0), RESETPWD(1), LOGIN(2);

    private final int value;

    SMSOpType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
