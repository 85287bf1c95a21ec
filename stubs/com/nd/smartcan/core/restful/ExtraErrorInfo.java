// Stand-in for the maker's restful SDK (com.nd.smartcan.core.restful.ExtraErrorInfo): the service's error body {"code", "message"}.
package com.nd.smartcan.core.restful;

public class ExtraErrorInfo {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
