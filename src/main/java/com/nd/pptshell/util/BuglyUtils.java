/*
 * Starts Bugly crash reporting with the app id from ConstantUtils and tags reports with the
 * install channel and version name from CommonUtils. getProcessName reads a process name from its
 * /proc cmdline entry.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglyUtils {

    /**
     * The false flag keeps the SDK's debug mode off; channel and version are applied only after
     * the SDK is initialized.
     */
    public static void init(Context context) {

        CrashReport.initCrashReport(context, ConstantUtils.BUGLY_APP_ID, false);

        CrashReport.setAppChannel(context, CommonUtils.getInstallChannel(context));
        CrashReport.setAppVersion(context, CommonUtils.getCurrentVersionName(context));
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, or null when it cannot be read; the reader is
     * closed on every path. trim also drops trailing NUL padding, since NUL is below the space
     * character.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
