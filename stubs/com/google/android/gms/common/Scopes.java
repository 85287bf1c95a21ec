// Stand-in for Google Play services (com.google.android.gms.common.Scopes): OAuth scope names.
package com.google.android.gms.common;

public final class Scopes {
    public static final String PROFILE = "profile";
    public static final String EMAIL = "email";
}
