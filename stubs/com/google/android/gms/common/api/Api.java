// Stand-in for Google Play services (com.google.android.gms.common.api.Api): a Google API a client can use.
package com.google.android.gms.common.api;

public class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
