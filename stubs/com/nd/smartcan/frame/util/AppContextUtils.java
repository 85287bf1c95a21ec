// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.util.AppContextUtils): holds the application context.
package com.nd.smartcan.frame.util;

import android.content.Context;

public final class AppContextUtils {
    private static Context sContext;

    private AppContextUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
