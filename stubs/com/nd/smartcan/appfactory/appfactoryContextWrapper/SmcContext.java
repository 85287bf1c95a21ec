// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext): the context handed to event handlers.
package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

public class SmcContext {
    private final Context mContext;

    public SmcContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
