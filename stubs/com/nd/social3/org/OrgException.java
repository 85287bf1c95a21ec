// Stand-in for the maker's org SDK API (com.nd.social3.org.OrgException): a refused org call.
package com.nd.social3.org;

public class OrgException extends Exception {
    public OrgException(String message) {
        super(message);
    }

    public OrgException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
