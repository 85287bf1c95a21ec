/*
 * Static queries for connectivity, GPS provider state and the Wi-Fi MAC address, each reading an
 * Android system service or java.net.NetworkInterface. getMacAddress always returns a non-empty
 * upper-case string: it picks a lookup path by SDK level and falls back to a fixed default string
 * when the lookup yields null or empty.
 */
package com.nd.pptshell.ocr.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtil {
    public NetworkUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isNetConnected(Context ctx){
        final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if(networkInfo != null) {
                // True as soon as any network, not only the active one, reports connected; false
                // when there is no ConnectivityManager or no network entries.
                for (NetworkInfo ni : networkInfo) {
                    if (ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context ctx){
        final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Checks only the active network's type, so Wi-Fi that is connected but not the active
        // network gives false.
        NetworkInfo mWifi = cm.getActiveNetworkInfo();
        return mWifi != null && (mWifi.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileDataConnected(Context ctx) {
        final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo mWifi = cm.getActiveNetworkInfo();
        return mWifi != null && (mWifi.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isGpsEnabled(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // The true argument lists only enabled providers, so this answers whether the GPS provider
        // is switched on, not whether a location fix exists.
        List<String> accessibleProviders = lm.getProviders(true);
        for (String sp:accessibleProviders) {
            if (LocationManager.GPS_PROVIDER.equals(sp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get Mac Address
     * @param context The context
     *
     * @return The Mac Address
     */
    public static String getMacAddress(Context context) {
        String mac = "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < 23) {
            // SDK 23 is Marshmallow; below it WifiManager supplies the address, from 23 on the
            // network interface list is read directly.
            mac = getMacAddressBelowM(context);
        } else if (Build.VERSION.SDK_INT >= 23) {
            mac = getMacAddressAboveM();
        }
        if (TextUtils.isEmpty(mac)) {
            mac = "02:00:00:00:00:00";
        }
        return mac.toUpperCase();
    }

    private static String getMacAddressBelowM(Context context) {
        String mac = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any exception, such as a null service or connection info, leaves mac null, which
            // getMacAddress replaces with the default.
            mac = wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }

        return mac;
    }

    /**
     * Get Mac Address if Android OS is equals or above Marshmallow M
     *
     * @return The Mac Address
     */
    private static String getMacAddressAboveM() {
        String mac = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                List<NetworkInterface> networkInterfaceList = Collections.list(interfaces); // 枚举不支持foreach, 变成list

                for (NetworkInterface netInterface : networkInterfaceList) {
                    // Only the interface named wlan0 is read, case-insensitively; if none exists
                    // the result stays null.
                    if (!netInterface.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    } else {
                        byte[] mask = netInterface.getHardwareAddress();
                        if (mask == null) {
                            // A null hardware address also returns null, left for getMacAddress to
                            // replace.
                            return mac;
                        }

                        StringBuilder buf = new StringBuilder();
                        for (byte aMask : mask) {
                            // %02X on a Byte prints two unsigned hex digits, so bytes 0x0A and -1
                            // become "0A:FF:" before the trailing colon is removed below.
                            buf.append(String.format("%02X:", aMask)); // 注意格式字符串不是"%02x", mac地址习惯上都是大写
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return mac;
    }
}
