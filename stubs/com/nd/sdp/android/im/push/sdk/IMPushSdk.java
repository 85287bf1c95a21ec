// Stand-in for the maker's IM push SDK (com.nd.sdp.android.im.push.sdk.IMPushSdk): keeps the app's push registration; no push server is reached.
package com.nd.sdp.android.im.push.sdk;

import android.content.Context;

public enum IMPushSdk {
    INSTANCE;

    private Context mContext;
    private String mAppId;
    private String mAppKey;
    private String mServer;
    private int mPort;

    public synchronized void start(Context context, String appId, String appKey, String server, int port) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAppKey = appKey;
        mServer = server;
        mPort = port;
    }

    public synchronized void stop() {
        mContext = null;
    }
}
