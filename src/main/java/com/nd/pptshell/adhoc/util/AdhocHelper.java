/*
 * Tells which process the code runs in. It finds the current pid among ActivityManager's running
 * app processes and compares that process's name with the package name, plus an optional
 * ":suffix".
 */
package com.nd.pptshell.adhoc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AdhocHelper {
    private static final String TAG = "AdhocHelper";

    public static boolean isRunProcess(Context context, String processExt) {
        if (context == null) {
            return false;
        }
        String currentProcessName = getCurrentProcessName(context);
        String packageName = context.getPackageName();
        // Example: package com.example with processExt "adhoc" gives com.example:adhoc; a null or
        // empty suffix means the package's main process.
        String myProcessName = TextUtils.isEmpty(processExt) ? packageName : packageName + ":"
                + processExt;
        // Gives false when the lookup returns null, since equals on a non-null name is false for
        // null.
        return myProcessName.equals(currentProcessName);
    }

    public static boolean isRunAdhocProcess(Context context) {
        return isRunProcess(context, "adhoc");
    }

    /**
     * 获取当前运行的进程名
     *
     * @param cxt
     * @return
     */
    public static String getCurrentProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        return getProcessName(cxt, pid);
    }

    /**
     * 获取指定pid的进程名
     *
     * @param cxt
     * @param pid
     * @return
     */
    public static String getProcessName(Context cxt, int pid) {
        if (cxt != null) {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            // A null list makes this return null, just as for a pid not found in the list.
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }

        }
        return null;
    }

}
