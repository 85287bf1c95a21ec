package com.nd.pptshell.tools.screenprojection.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks and asks for the overlay-window permission that the floating screen tools need.
 */
public class FloatWindowPermissionUtil {

    public enum Manufacturer {
        VIVO("vivo"),
        OPPO("OPPO"),
        XIAOMI("Xiaomi"),
        HUAWEI("HUAWEI"),
        MEIZU("Meizu");

        private final String value;

        Manufacturer(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Whether the app may draw over other apps. */
    public static boolean getAppAlertWindowOps(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return true;
        }
        int mode = ops.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT;
    }

    /** Opens the system page where the user grants the overlay permission to this app. */
    public static void gotoPermissionPage(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
