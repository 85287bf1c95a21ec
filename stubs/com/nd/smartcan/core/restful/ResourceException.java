// Stand-in for the maker's restful SDK (com.nd.smartcan.core.restful.ResourceException): a failed request, with its status and the service's error body.
package com.nd.smartcan.core.restful;

public class ResourceException extends Exception {
    private final Status status;
    private final ExtraErrorInfo extraErrorInfo;

    public ResourceException(Status status) {
        this(status, null);
    }

    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(status == null ? null : status.toString());
        this.status = status;
        this.extraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return extraErrorInfo;
    }

    @Override
    public String getMessage() {
        ExtraErrorInfo info = getExtraErrorInfo();
        if (info != null && info.getMessage() != null) {
            return info.getMessage();
        }
        return super.getMessage();
    }
}
