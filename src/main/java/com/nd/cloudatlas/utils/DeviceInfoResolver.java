package com.nd.cloudatlas.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.UUID;

/**
 * The device's id (made once and kept) and description.
 */
public final class DeviceInfoResolver {
    private static final String PREFS = "cloudatlas_device";

    private DeviceInfoResolver() {
    }

    /** The id of this device; null before the app context is known. */
    public static synchronized String getDeviceId() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static DeviceInfo resolve(Context context, String channelId) {
        DeviceInfo info = new DeviceInfo();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.setModel(Build.MODEL);
        info.setBrand(Build.BRAND);
        info.setManufacturer(Build.MANUFACTURER);
        info.setSystemVersion(Build.VERSION.RELEASE);
        info.setScreenWidth(dm.widthPixels);
        info.setScreenHeight(dm.heightPixels);
        info.setValidSince(System.currentTimeMillis());
        info.setChannelId(channelId);
        return info;
    }
}
