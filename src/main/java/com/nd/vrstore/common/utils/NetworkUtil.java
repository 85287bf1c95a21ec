/*
 * Answers connectivity questions through the system ConnectivityManager and WifiManager.
 * isInternetAvaliable combines the other two checks: it requires an active, available network that
 * is not a Wi-Fi network whose cleaned SSID starts with the prefix tested in isThetaWifi.
 */
package com.nd.vrstore.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtil {

    public NetworkUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isInternetAvaliable(Context context) {
        return isNetworkAvaliable(context) && !isThetaWifi(context);
    }

    /**
     * 当前网络是否可用，不判断是否连接的是theta wifi
     */
    public static boolean isNetworkAvaliable(Context context) {
        boolean avaliable = false;
        if (null != context) {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conManager.getActiveNetworkInfo();
            // No active network gives null info, which counts as unavailable; a null context also
            // gives false.
            avaliable = null != info ? info.isAvailable() : false;
        }

        return avaliable;
    }

    public static boolean isThetaWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        boolean isThetaWifi = false;
        // A network id of -1 means Wi-Fi is not associated with a configured network, so the SSID
        // is not examined.
        if (null != wifiInfo && wifiInfo.getNetworkId() != -1) {
            // Every character that is not a letter, digit or whitespace is removed before the
            // prefix test, including the quotes Android puts around SSIDs, so a quoted AB-12 X is
            // tested as AB12 X. The startsWith test is case-sensitive.
            String strTest = "[^a-zA-Z0-9\\s]";
            Pattern pattern = Pattern.compile(strTest);
            String ssid = wifiInfo.getSSID();
            Matcher matcher = pattern.matcher(ssid);
            String newSsid = matcher.replaceAll("");
            isThetaWifi = newSsid.startsWith("THETA");
        }
        return isThetaWifi;
    }
}
