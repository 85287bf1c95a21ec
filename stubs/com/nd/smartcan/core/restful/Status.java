// Stand-in for the maker's restful SDK (com.nd.smartcan.core.restful.Status): an HTTP status code and its text.
package com.nd.smartcan.core.restful;

public class Status {
    public static final Status SUCCESS_OK = new Status(200, "OK");
    public static final Status SUCCESS_CREATED = new Status(201, "Created");
    /** No answer came back: the connection failed or broke. */
    public static final int CONNECTOR_ERROR_COMMUNICATION = 1001;

    private final int code;
    private final String description;

    public Status(int code) {
        this(code, null);
    }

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

    @Override
    public String toString() {
        return description == null ? String.valueOf(code) : code + " " + description;
    }
}
