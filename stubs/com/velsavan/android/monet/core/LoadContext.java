// Stand-in for the Monet core library (com.velsavan.android.monet.core.LoadContext, not served): the context a request runs in.
package com.velsavan.android.monet.core;

import android.content.Context;

public class LoadContext {
    private final Context mContext;
    private boolean mResetSign;

    public LoadContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getAppContext() {
        return mContext.getApplicationContext();
    }

    /** Whether removing a URL from the memory cache also renews its sign, so later loads get new cache keys. */
    public LoadContext resetSign(boolean resetSign) {
        mResetSign = resetSign;
        return this;
    }

    public boolean isResetSign() {
        return mResetSign;
    }
}
