// Stand-in for the maker's IM SDK (com.nd.sdp.module.improc.ImProcUtils): tells whether this process is the IM's second process ("<package>:im").
package com.nd.sdp.module.improc;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ImProcUtils {
    public static boolean isCurProcBelongToIMSecondProc(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return (context.getPackageName() + ":im").equals(info.processName);
            }
        }
        return false;
    }
}
