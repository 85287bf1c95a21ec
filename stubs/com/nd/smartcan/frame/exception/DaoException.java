// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.exception.DaoException): a failed data access, keeping the request's status and error body.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

public class DaoException extends Exception {
    private final Status status;
    private final ExtraErrorInfo extraErrorInfo;

    public DaoException(ResourceException e) {
        super(e.getMessage(), e);
        status = e.getStatus();
        extraErrorInfo = e.getExtraErrorInfo();
    }

    public DaoException(int code, String message) {
        super(message);
        status = new Status(code, message);
        extraErrorInfo = null;
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return extraErrorInfo;
    }
}
