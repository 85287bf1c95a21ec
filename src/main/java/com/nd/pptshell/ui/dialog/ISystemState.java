/*
 * Callbacks that pass a new screen orientation or new system UI flags to a dialog; CustomDialog
 * applies the flags to both the activity window and its own.
 */
package com.nd.pptshell.ui.dialog;

public interface ISystemState {
    /**
     * 处理横竖屏切换 {@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE}
     * {@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_PORTRAIT}
     */
    public abstract void onOrientationChanged(int orientation);


    /**
     * 处理系统UI切换 {@link android.view.View#SYSTEM_UI_FLAG_LAYOUT_STABLE},或其它View.SYSTEM_UI_FLAG_XXX
     */
    public abstract void onSystemUIChanged(int systemUIProperties);
}
