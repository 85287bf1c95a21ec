/*
 * Supplies the window manager and layout params used to place guide views as windows above the
 * application.
 */
package com.nd.ppt.guide;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class WindowManagerHelper {

    public static WindowManager getWindowManager(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);

        return mWindowManager;
    }

    /**
     * The default params cover the whole screen, anchored at the top-left with zero offset.
     */
    public static WindowManager.LayoutParams getWindowManagerParams(Context context) {
        return getWindowManagerParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, Gravity.TOP | Gravity.LEFT);
    }

    /**
     * TYPE_APPLICATION_PANEL puts the window above an application window. FLAG_NOT_TOUCH_MODAL
     * passes touches outside its bounds to the windows behind, and FLAG_LAYOUT_IN_SCREEN lays it
     * out over the full screen area. RGBA_8888 gives an alpha channel for translucent content, and
     * x and y offset the window from the side that gravity names.
     */
    public static WindowManager.LayoutParams getWindowManagerParams(int width, int height, int x, int y, int gravity) {
        WindowManager.LayoutParams wnmParams = new LayoutParams(
                width,
                height,
                LayoutParams.TYPE_APPLICATION_PANEL,
                LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.RGBA_8888);
        wnmParams.gravity = gravity;
        wnmParams.x = x;
        wnmParams.y = y;
        return wnmParams;
    }
}
