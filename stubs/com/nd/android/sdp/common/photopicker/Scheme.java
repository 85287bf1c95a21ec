// Stand-in for the maker's photo picker com.nd.android.sdp.common.photopicker.Scheme: URI schemes for image addresses.
package com.nd.android.sdp.common.photopicker;

public enum Scheme {
    FILE("file"), CONTENT("content"), HTTP("http"), HTTPS("https");

    private final String prefix;

    Scheme(String scheme) {
        prefix = scheme + "://";
    }

    /** The path as an address of this scheme, e.g. FILE.wrap("/a.jpg") gives "file:///a.jpg". */
    public String wrap(String path) {
        return prefix + path;
    }
}
