// Stand-in for Umeng's Facebook SDK (com.umeng.facebook.FacebookException): a failed Facebook operation.
package com.umeng.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
