// Stand-in for the maker's UC account client: a failed account call, carrying the HTTP status and the service's error body.
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

public class AccountException extends ResourceException {
    private final Status mStatus;
    private final ExtraErrorInfo mErrorInfo;

    public AccountException(Status status, ExtraErrorInfo errorInfo) {
        super(status);
        mStatus = status;
        mErrorInfo = errorInfo;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public ExtraErrorInfo getExtraErrorInfo() {
        return mErrorInfo;
    }

    public ExtraErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    /** The service's code, or NO_CODE when the answer carried none. */
    public Code getCode() {
        if (mErrorInfo == null || mErrorInfo.getCode() == null || mErrorInfo.getCode().isEmpty()) {
            return Code.NO_CODE;
        }
        return new Code(mErrorInfo.getCode());
    }

    public String getErrorMessage() {
        if (mErrorInfo != null && mErrorInfo.getMessage() != null) {
            return mErrorInfo.getMessage();
        }
        return mStatus == null ? null : mStatus.getDescription();
    }

    @Override
    public String getMessage() {
        return getCode().getCode() + ": " + getErrorMessage();
    }
}
