package com.nd.pptshell.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nd.pptshell.slidemenu.hd.EnumHdMode;

/**
 * Settings kept in the app's default shared preferences.
 */
public class PreferenceUtil {

    /** Key of the HD picture mode, an EnumHdMode ordinal. */
    public static final String HD_MODE = "HD_MODE";

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getValue(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setValue(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setValue(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void setValue(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /** The HD picture mode; HD pictures load on Wi-Fi until the user picks another. */
    public static int getHdMode(Context context) {
        return getValue(context, HD_MODE, EnumHdMode.WIFI.ordinal());
    }
}
