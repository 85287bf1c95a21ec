/*
 * Checks a share request and, if every value is present, starts ShareAppActivity from the caller's
 * activity. The title, content, icon URL and target URL go in as string extras, named by the
 * public KEY_ constants so the receiving side can read them under the same names.
 */
package com.nd.pptshell.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 分享至社交平台
 *
 */
public class SocialShareHelper {

    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_ICON_URL = "icon_url";
    public static final String KEY_TARGET_URL = "target_url";

    private static final String TAG = SocialShareHelper.class.getSimpleName();

    public SocialShareHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 社交平台分享
     * @param activity 宿主Activity
     * @param title  标题
     * @param content  内容
     * @param iconUrl  图标地址
     * @param targetUrl 目标地址
     * @return true: 调用成功;false:调用失败
     */
    public static boolean share(Activity activity, String title, String content, String iconUrl, String targetUrl) {
       // TextUtils.isEmpty is true for both null and the empty string, so a missing value or a
       // finishing activity returns false before any intent is built.
       if (activity == null || activity.isFinishing() ||
               TextUtils.isEmpty(title) ||
               TextUtils.isEmpty(content) ||
               TextUtils.isEmpty(iconUrl) ||
               TextUtils.isEmpty(targetUrl)) {
            return false;
        }

        Intent intent = new Intent(activity, ShareAppActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);

        intent.putExtra(KEY_ICON_URL, iconUrl);
        intent.putExtra(KEY_TARGET_URL, targetUrl);

        activity.startActivity(intent);

        // True only means startActivity was called; it says nothing about whether the share itself
        // finished.
        return true;
    }

}
