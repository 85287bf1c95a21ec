// Stand-in for the maker's hy error-log SDK (com.nd.hy.android.error.log): one error report (error, resource, request).
package com.nd.hy.android.error.log.model;

public class UploadErrorMessage {
    public ErrorMessage errorMessage;
    public ResourceMessage resourceMessage;
    public RequestMessage requestMessage;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "error[" + errorMessage + "] resource[" + resourceMessage + "] request[" + requestMessage + "]";
    }

    public static class Builder {
        private final UploadErrorMessage m = new UploadErrorMessage();

        public Builder errorMessage(ErrorMessage errorMessage) {
            m.errorMessage = errorMessage;
            return this;
        }

        public Builder resourceMessage(ResourceMessage resourceMessage) {
            m.resourceMessage = resourceMessage;
            return this;
        }

        public Builder requestMessage(RequestMessage requestMessage) {
            m.requestMessage = requestMessage;
            return this;
        }

        public UploadErrorMessage build() {
            return m;
        }
    }
}
