// Stand-in for the maker's hy error-log SDK (com.nd.hy.android.error.log): the error part of a report (code, message, cause).
package com.nd.hy.android.error.log.model;

public class ErrorMessage {
    public int code;
    public String message;
    public String cause;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return code + " " + message + (cause == null || cause.isEmpty() ? "" : " / " + cause);
    }

    public static class Builder {
        private final ErrorMessage m = new ErrorMessage();

        public Builder code(int code) {
            m.code = code;
            return this;
        }

        public Builder message(String message) {
            m.message = message;
            return this;
        }

        public Builder cause(String cause) {
            m.cause = cause;
            return this;
        }

        public ErrorMessage build() {
            return m;
        }
    }
}
