// Stand-in for Google Play services Plus (com.google.android.gms.plus.internal.zzn, not served): the session a Plus client
// runs with (account, scopes, activity types, calling package).
package com.google.android.gms.plus.internal;

public class zzn {
    final String accountName;
    final String[] scopes;
    final String[] visibleActions;
    final String[] requiredFeatures;
    final String packageName;
    final String callingPackageName;
    final String applicationName;
    final PlusCommonExtras extras;

    public zzn(String accountName, String[] scopes, String[] visibleActions, String[] requiredFeatures, String packageName,
               String callingPackageName, String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.visibleActions = visibleActions;
        this.requiredFeatures = requiredFeatures;
        this.packageName = packageName;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.extras = extras;
    }
}
