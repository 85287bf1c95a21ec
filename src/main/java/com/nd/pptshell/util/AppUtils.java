package com.nd.pptshell.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppUtils {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Resources getResource() {
        return sAppContext.getResources();
    }
}
