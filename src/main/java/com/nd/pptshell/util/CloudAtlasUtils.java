/*
 * Forwards errors and events to the CloudAtlas analytics SDK, padding numeric event ids to at
 * least four digits before sending; init does nothing.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.cloudatlas.CloudAtlas;
import com.tencent.bugly.crashreport.CrashReport;

public class CloudAtlasUtils {

    static final String TAG = "CloudAtlasUtils";

    public static void reportError(String info) {
        CloudAtlas.reportError(info);
    }

    public static void init(Context context) {
    }

    private static void initBugly(Context context) {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);

        CrashReport.setAppVersion(context, CommonUtils.getCurrentVersionName(context));
        CrashReport.setAppChannel(context, CommonUtils.getInstallChannel(context));
    }

    public static  void onEvent( String id )
    {
        if ( !TextUtils.isEmpty(id) )
        {
            //数字事件id补齐为4位
            try {
                // Numeric ids are zero-padded, e.g. "12" becomes "0012" and "-5" becomes "-005",
                // while longer ids keep their digits. Non-numeric ids throw here and are sent
                // unchanged.
                Integer num = Integer.valueOf(id);
                id  = String.format("%04d" , num.intValue());
                CloudAtlas.onEvent(id);
            }catch (java.lang.NumberFormatException e) {
                //上报自定义事件
                CloudAtlas.onEvent(id);
            }
        }
    }
}
