/*
 * A dialog bound to an Activity that keeps its own window and the activity's window on the system
 * UI flags it holds. It reads the flags from the activity at construction. It reapplies them on
 * show and on every focus change, and onSystemUIChanged replaces them. A one-shot listener on the
 * activity restores them once when the fullscreen bit is cleared, and dismiss removes that
 * listener.
 */
package com.nd.pptshell.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CustomDialog extends Dialog implements ISystemState {
    /**
     * The context given to either constructor must be an Activity, or the cast throws.
     */
    private Activity activity;

    /**
     * Holds the activity decor flags read in setHasNavigationBar, or the last value passed to
     * onSystemUIChanged.
     */
    private int hideSystemUiVisibility;

    public CustomDialog(Context context) {
        super(context);
        activity = (Activity) context;
        setHasNavigationBar(activity);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
        setHasNavigationBar(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hideSystemUiVisibility();
    }

    @Override
    public void show() {
        super.show();
        hideSystemUiVisibility();
    }

    public void dismiss() {
        super.dismiss();
        if (activity != null) {
            // Passing null replaces any listener on the activity's decor view, including one set
            // by other code.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
    }

    /**
     * True only when hasNavBar found both conditions; while true, hideSystemUiVisibility does
     * nothing.
     */
    boolean hasNavigationBar = false;

    public void hideSystemUiVisibility() {
        if (!hasNavigationBar) {
            if (activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);//隐藏虚拟按键
            }
            getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);//隐藏虚拟按键
        }
    }

    private boolean hasNavBar(Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // All three checks must hold. A missing resource gives id 0, so the result is false.
        return id > 0
                && activity.getResources().getBoolean(id)
                && activity.getWindow().getDecorView().getSystemUiVisibility() == 8192;
    }

    public void setHasNavigationBar(Activity act) {
        activity = act;
        hasNavigationBar = hasNavBar(activity);
        hideSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // When the flags equal exactly 8192, no listener is installed.
        if (hideSystemUiVisibility != 8192) {
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Runs once: the first change that clears the fullscreen bit reapplies the
                    // stored flags, and the listener then removes itself.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        hideSystemUiVisibility();
                        activity.getWindow().getDecorView()
                                .setOnSystemUiVisibilityChangeListener(null);
                    }

                }
            });
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {

    }

    @Override
    public void onSystemUIChanged(int systemUIProperties) {
        // Unlike hideSystemUiVisibility, this applies the flags even when hasNavigationBar is
        // true.
        hideSystemUiVisibility = systemUIProperties;
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);//隐藏虚拟按键
        }
        getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);//隐藏虚拟按键
    }

}
