// Stand-in for the maker's hy error-log SDK (com.nd.hy.android.error.log): kinds of resource error, with their report code.
package com.nd.hy.android.error.log.model;

public enum ErrorType {
    RESOURCE_PLAY_FAIL(1005, "play fail"),
    RESOURCE_CONNECT_FAIL(1001, "connect fail"),
    RESOURCE_RESPONSE_CODE_ERROR(1002, "response code error");

    private final int code;
    private final String desc;

    ErrorType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
