// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.orm.OrmHandler): the ORM's application context.
package com.nd.smartcan.frame.orm;

import android.content.Context;

public final class OrmHandler {
    private static Context sAppContext;

    private OrmHandler() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context;
    }
}
