package com.nd.pptshell.collection.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.pptshell.collection.bean.NetworkData;

/**
 * The network part of a collected event.
 */
public class NetworkUtil {

    public static NetworkData getNetworkData(Context context) {
        NetworkData data = new NetworkData();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            data.setNetworkType("none");
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            data.setNetworkType("wifi");
        } else {
            data.setNetworkType(info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? info.getTypeName() : info.getSubtypeName());
        }
        return data;
    }
}
