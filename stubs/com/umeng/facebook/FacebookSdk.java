// Stand-in for Umeng's Facebook SDK (com.umeng.facebook.FacebookSdk): keeps the application context the share dialog uses.
package com.umeng.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context sContext;

    public static synchronized void sdkInitialize(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
