// Stand-in for Google Play services Plus (com.google.android.gms.plus.Plus): the Google+ API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api API = new Api("Plus.API");
}
