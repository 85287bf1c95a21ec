/*
 * Reads the current orientation from the resource configuration, falling back to a
 * width-versus-height comparison when the orientation is undefined. It also requests orientation
 * changes on an activity. The size and density helpers delegate to DeviceUtil and DensityUtil.
 */
package com.nd.pptshell.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.nd.pptshell.util.DeviceUtil;

public class ScreenUtils {

    /**
     * 是否竖屏
     */
    public static  boolean getScreenOrientation(Context context){
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Width and height are read from DeviceUtil only for ORIENTATION_UNDEFINED. For example, 1920
     * wide and 1080 tall gives true, while equal sides give false because the comparison is
     * strict. Any other orientation value also gives false.
     */
    public static  boolean isLand(Context context){
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isLand;
        switch (orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                isLand = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                isLand = false;
                break;
            //均分屏的处理
            case Configuration.ORIENTATION_UNDEFINED:
                int heigth = DeviceUtil.getHeight(context);
                int width = DeviceUtil.getWidth(context);
                isLand = width > heigth;
                break;
            default:
                isLand = false;
        }
        return isLand;
    }

    /**
     * 竖屏
     */
    public static boolean isPortOrientation(Context context) {
        // True only for ORIENTATION_PORTRAIT. In an undefined orientation with width not greater
        // than height, this and isLand are both false.
        return getScreenOrientation(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtil.getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtil.getHeight(context);
    }

    /**
     * Requests the orientation, an ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    public static void changeScreenOrientation(Activity activity, int orientation) {
        // A null activity is ignored, and the request is skipped when it already matches the
        // current one, so repeated calls do not request it again.
        if (activity != null && activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void changeToPortrait(Activity activity) {
        changeScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void changeToLandScape(Activity activity) {
        changeScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
