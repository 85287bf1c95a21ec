// Stand-in for Google Play services Plus (com.google.android.gms.plus.Plus): the Google+ API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

import java.util.HashSet;
import java.util.Set;

public final class Plus {
    public static final Api API = new Api("Plus.API");

    /** Options of the Plus API. */
    public static final class PlusOptions {
        /** The app activity types the client may write. */
        final Set<String> zzh = new HashSet<>();

        public PlusOptions() {
        }
    }
}
