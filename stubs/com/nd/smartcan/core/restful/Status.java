// Stand-in for the maker's restful SDK (com.nd.smartcan.core.restful.Status): an HTTP status code and its text.
package com.nd.smartcan.core.restful;

public class Status {
    public static final Status SUCCESS_OK = new Status(200, "OK");
    public static final Status SUCCESS_CREATED = new Status(201, "Created");
    /** No answer came back: the connection failed or broke. */
    public static final int CONNECTOR_ERROR_COMMUNICATION = 1001;

    private final int code;
    private final String description;

    public Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return code + " " + description;
    }
}
