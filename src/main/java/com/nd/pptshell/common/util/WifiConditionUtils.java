/*
 * Answers connectivity questions and reads Wi-Fi details through the ConnectivityManager and
 * WifiManager system services, which are fetched anew from the given Context on each call. The
 * methods share no state and can be called in any order. getIp and getMask turn the integer DHCP
 * addresses into strings with IpUtils.
 */
package com.nd.pptshell.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.nd.pptshell.util.IpUtils;
import com.nd.pptshell.util.NetworkUtils;

import java.util.List;

public class WifiConditionUtils {

    /**
     * True only when an active network exists and its state is CONNECTED; with no active network
     * the result is false.
     */
    public static boolean isNetAvailable(Context mContext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager.getActiveNetworkInfo() != null
                && manager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNetConnected(Context mContext) {
        return NetworkUtils.isNetConnected(mContext);
    }

    public static boolean isWifiEnable(Context mContext) {
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Returns the first saved network whose SSID matches, or null when nothing matches or the
     * saved list is null. Saved SSIDs are stored wrapped in double quotes, so "Home" is compared
     * against "\"Home\"".
     */
    public static WifiConfiguration isExist(Context mContext, String SSID) {
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * Only asks the system to switch Wi-Fi; the boolean result of setWifiEnabled is discarded.
     */
    public static void setWifiEnable(Context mContext, boolean isTrue) {
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.setWifiEnabled(isTrue);
    }

    /**
     * The Wi-Fi network must be both connected and available for a true result.
     */
    public static boolean isWifiAvailable(Context mContext) {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected() && mWifi.isAvailable();
    }

    public static boolean isConnectedSpecifiedWifi(Context mContext, String specifiedWifiSSID) {
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The connected SSID is reported in quotes, so the name is quoted before comparing; a
        // reported SSID without quotes never matches.
        String currentWifiName = "\"" + specifiedWifiSSID + "\"";
        return currentWifiName.equals(mWifiManager.getConnectionInfo().getSSID());
    }

    public static boolean isMobileNetAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device with no mobile network info gets null here, which counts as not available.
        if (mMobile != null && mMobile.isConnected() && mMobile.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null if any RuntimeException occurs while reading the DHCP info.
     */
    public static String getIp(Context mContext) {
        String ip = null;
        try {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            ip = IpUtils.int2Ip(mWifiManager.getDhcpInfo().ipAddress);
        } catch (RuntimeException e) {
        }
        return ip;
    }

    public static String getMask(Context mContext) {
        String mask = null;
        try {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            mask = IpUtils.int2Ip(mWifiManager.getDhcpInfo().netmask);
        } catch (RuntimeException e) {
        }
        return mask;
    }
}
