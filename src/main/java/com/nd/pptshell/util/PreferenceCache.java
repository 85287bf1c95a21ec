package com.nd.pptshell.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Cached user choices: the app language and the log switch.
 */
public class PreferenceCache {

    private static final String KEY_LANGUAGE_TYPE = "language_type";
    private static final String KEY_LOG_OPEN = "log_open";

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The language code the user picked, or the system's language while none is picked. */
    public static String getLanguageType(Context context) {
        return sp(context).getString(KEY_LANGUAGE_TYPE, SwitchLanguageUtil.currentSysLanguage(context));
    }

    public static void setLanguageType(Context context, String languageType) {
        sp(context).edit().putString(KEY_LANGUAGE_TYPE, languageType).apply();
    }

    /** Whether the extra diagnosis logging is on; off unless switched on. */
    public static boolean getLogOpen(Context context) {
        return sp(context).getBoolean(KEY_LOG_OPEN, false);
    }
}
