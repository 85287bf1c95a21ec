// Stand-in for the maker's AppFactory SDK (utils.StatusBarUtils): colours a screen's status bar with its theme's colorPrimaryDark.
package com.nd.smartcan.appfactory.utils;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;

public class StatusBarUtils {
    public static void setDefaultWindowStatusBarColor(Activity activity) {
        TypedValue value = new TypedValue();
        if (Build.VERSION.SDK_INT >= 21 && activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            activity.getWindow().setStatusBarColor(value.data);
        }
    }
}
