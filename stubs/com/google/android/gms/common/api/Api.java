// Stand-in for Google Play services (com.google.android.gms.common.api.Api): a Google API a client can use.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public class Api {
    /** A connection to one Google API's service. */
    public interface Client {
    }

    /** Builds the client of one API from the settings and options a GoogleApiClient holds. */
    public abstract static class AbstractClientBuilder {
        public abstract int getPriority();

        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener);
    }

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
