package com.nd.pptshell.collection.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.pptshell.collection.bean.NetworkData;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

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

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    public static String getIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }

    /** The SIM's operator name, or "" without a SIM. */
    public static String getSimCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }
}
