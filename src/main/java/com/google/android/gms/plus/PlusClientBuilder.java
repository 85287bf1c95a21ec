/*
 * Builds the Plus API client for the framework. It takes the options object, uses default options
 * when none is given, and packs the account name, requested scopes and option values into a zzn
 * that is passed to a new zzh along with both connection callbacks.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.util.ScopeUtil;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;
import com.nd.sdp.imapp.fix.Hack;

final class PlusClientBuilder extends Api.AbstractClientBuilder {
    PlusClientBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final int getPriority() {
        // Fixed priority reported to the API framework.
        return 2;
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // A non-null options object of any other type fails here with ClassCastException.
        Plus.PlusOptions plusOptions = (Plus.PlusOptions) obj;
        // Default options are used when none are given, so plusOptions.zzh can be read below
        // without a null check.
        if (plusOptions == null) {
            plusOptions = new Plus.PlusOptions();
        }
        // The account comes from getAccountOrDefault, and all requested scopes are joined into one
        // string by ScopeUtil. The package name fills two slots, and the remaining slots get an
        // empty array, null and a new PlusCommonExtras.
        return new zzh(context, looper, clientSettings, new zzn(clientSettings.getAccountOrDefault().name, ScopeUtil.toScopeString(clientSettings.getAllRequestedScopes()), plusOptions.zzh.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, onConnectionFailedListener);
    }
}
