// Stand-in for Google Play services Plus (com.google.android.gms.plus.internal.zzh, not served): the Plus API client. This
// machine has no Google Play services, so the client only holds its session and callbacks.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class zzh implements Api.Client {
    final Context context;
    final Looper looper;
    final ClientSettings clientSettings;
    final zzn session;
    final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    final GoogleApiClient.OnConnectionFailedListener failedListener;

    public zzh(Context context, Looper looper, ClientSettings clientSettings, zzn session,
               GoogleApiClient.ConnectionCallbacks connectionCallbacks,
               GoogleApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.clientSettings = clientSettings;
        this.session = session;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }
}
