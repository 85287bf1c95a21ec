/*
 * Shows a layout in a PopupWindow anchored at a view's window position for a fixed time. The
 * overloads default backgroundColor and both offsets to 0, and all of them end in the
 * seven-argument showPopupWindow. That method builds the popup at once, shows it after
 * DELAY_SHOW_TIME, and dismisses it after DELAY_SHOW_TIME plus displayTime.
 */
package com.nd.ppt.guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowGuideManager {

    private static final int DELAY_SHOW_TIME = 700;

    public PopupWindowGuideManager() {

    }

    /**
     * The popup is non-focusable, so it does not take input focus from the screen beneath it.
     * Clipping is off, so offsets may place it partly past the screen edge. The default background
     * 0 is a fully transparent ARGB color.
     */
    private static PopupWindow initPopupWindow(Context context, int layoutId, int backgroundColor) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setClippingEnabled(false);
        return popupWindow;
    }

    public static void showPopupWindow(Context context, int layoutId, int displayTime, View dependView) {
        showPopupWindow(context, layoutId, 0, displayTime, dependView, 0, 0);
    }

    public static void showPopupWindow(Context context, int layoutId,
                                       int displayTime, View dependView, int offsetx, int offsety) {
        showPopupWindow(context, layoutId, 0, displayTime, dependView, offsetx, offsety);
    }

    public static void showPopupWindow(Context context, int layoutId, int backgroundColor,
                                       int displayTime, View dependView) {
        showPopupWindow(context, layoutId, backgroundColor, displayTime, dependView, 0, 0);
    }

    public static void showPopupWindow(Context context, int layoutId, int backgroundColor,
                                       final int displayTime, final View dependView, final int offsetx, final int offsety) {
        final PopupWindow popupWindow = initPopupWindow(context, layoutId, backgroundColor);

        dependView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                dependView.getLocationInWindow(location);
                // Offsets are added to dependView's window coordinates, and with NO_GRAVITY the x
                // and y values are the popup's top-left corner.
                int x = location[0] + offsetx;
                int y = location[1] + offsety;
                // If the host window is gone, showing throws and the exception is swallowed; the
                // scheduled dismiss still runs afterwards.
                try {
                    popupWindow.showAtLocation(dependView, Gravity.NO_GRAVITY, x, y);
                } catch (IllegalArgumentException e) {
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }, DELAY_SHOW_TIME);


        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. For example, displayTime 3000 dismisses at 3700 ms, leaving the popup up
        // for about 3000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }
        }, DELAY_SHOW_TIME + displayTime);

    }
}
