/*
 * Decides whether the app still lacks any of the four permissions needed for speech recognition,
 * by checking each entry of a fixed list in turn through the support library's self-permission
 * check.
 */
package com.nd.pptshell.ai.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 应用：AI语音识别权限处理
 */
@TargetApi(16)
public class PermissionUtil {

    /**
     * The permissions checked for recognition; adding an entry here makes lacksPermissions also
     * require it.
     */
    static final String[] PERMISSION_RECOGNIZE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public PermissionUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断 是否 缺少 语音识别 必备权限
     *
     * @param context {@link Context}
     * @return true-缺少权限 false-不缺权限
     */
    public static boolean lacksPermissions(Context context) {
        boolean lacks = false;
        for (String permission : PERMISSION_RECOGNIZE) {
            // Stops at the first denied permission, so one missing entry is enough to report true;
            // an empty list would report false.
            if (lacksPermission(context, permission)) {
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    private static boolean lacksPermission(Context context, String permission) {
        // Counts a permission as lacking only when the check returns PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

}
