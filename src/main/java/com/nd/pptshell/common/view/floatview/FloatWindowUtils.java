/*
 * Picks the WindowManager layout type for a floating window from the Android API level of the
 * running device.
 */
package com.nd.pptshell.common.view.floatview;

import android.os.Build;
import android.view.WindowManager;

/**
 * 悬浮窗相关工具类
 */
public class FloatWindowUtils {

    /**
     * 获取悬浮窗type
     */
    public static int getWindowType() {
        int type;
        // API levels 19 to 24 get TYPE_TOAST and 26 and up get TYPE_APPLICATION_OVERLAY. Levels
        // below 19, and level 25 (N_MR1) itself, fall through to TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        return type;
    }
}
