/*
 * Builds, caches and shows the confirmation prompts used during screen projection: clearing
 * handwriting, exiting, a second confirmation, switching to mobile network, and network
 * configuration. Each prompt lives in its own static field and has a show, hide and destroy
 * method. Show builds the dialog on the first call, using the context and callback passed at that
 * time, and later only re-shows it if it is not visible. The button listeners hide the dialog
 * first and then call the callback. Because the context, callback and any flags are fixed when the
 * dialog is built, they stay in use until destroy clears the field and the next show rebuilds it.
 */
package com.nd.pptshell.tools.screenprojection.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.pptshell.R;
import com.nd.pptshell.adhoc.interfaces.OnDlgBtnCallBack;
import com.nd.pptshell.common.view.floatview.FloatWindowUtils;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;

/**
 * 屏幕投影弹框样式
 */
public class DialogUtil
{

    /**
     * Log tag, used only by the mobile-network prompt and by the settings-opening button of the
     * network dialog.
     */
    private static final String TAG = "DialogUtil";

    /**
     * 退出屏幕投影提示框
     */

    private static AlertDialog spExitDialog = null;

    /**
     * 清除手写轨迹
     */
    private static AlertDialog clearHandwritingDialog = null;

    /**
     * 退出再次确认提示
     */
    private static AlertDialog twiceComfirmDialog = null;
    /**
     * 切换网络提示
     */
    private static AlertDialog moNetTipsDialog = null;

    /**
     * 直播提示切换网络提示
     */
    private static AlertDialog moNetForLiveTipsDialog = null;


    /**
     * 网络配置对话框
     */
    private static Dialog netWorkDialog = null;

    /**
     * 清除手写轨迹提示
     */
    public static void showClearHandwritingDialog(Context ctx, final OnDlgBtnCallBack dlgBtnCallBack) {
        // The dialog is built only while the field is null, so a different ctx or dlgBtnCallBack
        // passed on a later call has no effect until destoryClearHandwritingDialog runs.
        if (clearHandwritingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogCustom);
            builder.setMessage(R.string.put_screen_clear_hardwriting_tip)
                    .setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Dismissing before the callback means the callback sees the prompt
                            // already closed, so it can call show again and get a fresh display.
                            hideClearHandwritingDialog();
                            if (dlgBtnCallBack != null) {
                                dlgBtnCallBack.onConfirmBtn();
                            }
                        }
                    }).setNegativeButton(R.string.dlg_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    hideClearHandwritingDialog();
                    if (dlgBtnCallBack != null) {
                        dlgBtnCallBack.onCancelBtn();
                    }
                }
            });

            clearHandwritingDialog = builder.create();
            // A touch outside does not close it, but the back key is not blocked here, and
            // cancelling that way calls neither callback method.
            clearHandwritingDialog.setCanceledOnTouchOutside(false);
            // The title feature is requested before the first show, because window features must
            // be set before the dialog installs its content.
            clearHandwritingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // ColorDrawable(0) is fully transparent (ARGB 0), so only the themed content is drawn.
            clearHandwritingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Replaces the default window type taken from ctx with the one FloatWindowUtils
            // supplies, so display no longer depends on ctx's own window.
            clearHandwritingDialog.getWindow().setType(FloatWindowUtils.getWindowType());
        }
        if (!clearHandwritingDialog.isShowing()) {
            // BadTokenException and IllegalStateException are silently ignored and anything else
            // is printed. The failed instance stays cached, so the next call retries the same
            // dialog.
            try {
                clearHandwritingDialog.show();
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing when the dialog was never built or is already hidden. Any dismiss error is
     * printed rather than thrown.
     */
    public static void hideClearHandwritingDialog() {
        try {
            if (clearHandwritingDialog != null && clearHandwritingDialog.isShowing()) {
                clearHandwritingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides first so a visible window is not left without a reference, then nulls the field so the
     * next show rebuilds with new arguments.
     */
    public static void destoryClearHandwritingDialog() {
        hideClearHandwritingDialog();
        clearHandwritingDialog = null;
    }


    /**
     * Follows the same pattern as the handwriting prompt, but only window-token and state errors
     * are caught on show, so other exceptions reach the caller.
     */
    public static void showExitSPDialog(Context ctx, final OnDlgBtnCallBack dlgBtnCallBack) {
        if (spExitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogCustom);
            builder.setMessage(R.string.dlg_is_exit_screen_projection)
                    .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            hideExitSPDialog();
                            if (dlgBtnCallBack != null) {
                                dlgBtnCallBack.onConfirmBtn();
                            }
                        }
                    }).setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    hideExitSPDialog();
                    if (dlgBtnCallBack != null) {
                        dlgBtnCallBack.onCancelBtn();
                    }
                }
            });

            spExitDialog = builder.create();
            spExitDialog.setCanceledOnTouchOutside(false);
            spExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            spExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            spExitDialog.getWindow().setType(FloatWindowUtils.getWindowType());
        }
        if (!spExitDialog.isShowing()) {
            try {
                spExitDialog.show();
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
            }
        }

    }

    /**
     * Only BadTokenException is caught here, so other exceptions from dismiss propagate.
     */
    public static void hideExitSPDialog() {
        if (spExitDialog != null && spExitDialog.isShowing()) {
            try {
                spExitDialog.dismiss();
            } catch (WindowManager.BadTokenException e) {
            }
        }

    }

    /**
     * Nulling after hiding makes the next showExitSPDialog call build a new dialog bound to its
     * own context and callback.
     */
    public static void destroyExitSPDialog() {
        hideExitSPDialog();
        spExitDialog = null;
    }


    /**
     * Second exit confirmation, with the same build-once, show-if-hidden behaviour as the exit
     * prompt.
     */
    public static void showTwiceComfirmTipsDialog(Context ctx, final OnDlgBtnCallBack dlgBtnCallBack) {
        if (twiceComfirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogCustom);
            builder.setMessage(R.string.put_screen_twice_comfirm_tips)
                    .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            hideTwiceComfirmTipsDialog();
                            if (dlgBtnCallBack != null) {
                                dlgBtnCallBack.onConfirmBtn();
                            }
                        }
                    }).setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    hideTwiceComfirmTipsDialog();
                    if (dlgBtnCallBack != null) {
                        dlgBtnCallBack.onCancelBtn();
                    }
                }
            });

            twiceComfirmDialog = builder.create();
            twiceComfirmDialog.setCanceledOnTouchOutside(false);
            twiceComfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            twiceComfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            twiceComfirmDialog.getWindow().setType(FloatWindowUtils.getWindowType());
        }
        if (!twiceComfirmDialog.isShowing()) {
            try {
                twiceComfirmDialog.show();
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
            }
        }

    }

    /**
     * Unlike hideClearHandwritingDialog, only BadTokenException is caught.
     */
    public static void hideTwiceComfirmTipsDialog() {
        if (twiceComfirmDialog != null && twiceComfirmDialog.isShowing()) {
            try {
                twiceComfirmDialog.dismiss();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    public static void destroyTwiceComfirmTipsDialog() {
        hideTwiceComfirmTipsDialog();
        twiceComfirmDialog = null;
    }


    /**
     * isFloatWindow, like ctx and the callback, is read only when the dialog is first built.
     */
    public static void showMoNetTipsDialog(Context ctx, boolean isFloatWindow,
                                           final OnDlgBtnCallBack dlgBtnCallBack) {
        if (moNetTipsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogCustom);
            builder.setMessage(R.string.put_screen_switch_mobile_network)
                    .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            hideMoNetTipsDialog();
                            if (dlgBtnCallBack != null) {
                                dlgBtnCallBack.onConfirmBtn();
                            }
                        }
                    }).setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    hideMoNetTipsDialog();
                    if (dlgBtnCallBack != null) {
                        dlgBtnCallBack.onCancelBtn();
                    }
                }
            });

            // The checkbox layout sits under the message. Each toggle is reported to the callback
            // at once, independently of which button is pressed later.
            View v = View.inflate(ctx, R.layout.dlg_checkbox, null);
            CheckBox cbCheck = (CheckBox) v.findViewById(R.id.cb_check);
            cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (dlgBtnCallBack != null) {
                        dlgBtnCallBack.onCheckedChanged(isChecked);
                    }
                }
            });

            builder.setView(v);

            moNetTipsDialog = builder.create();
            moNetTipsDialog.setCanceledOnTouchOutside(false);
            moNetTipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            moNetTipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Without the flag the window keeps the type derived from ctx, so ctx then needs a
            // valid window token (for example an Activity) for show to succeed.
            if (isFloatWindow) {
                moNetTipsDialog.getWindow().setType(FloatWindowUtils.getWindowType());
            }
        }
        if (!moNetTipsDialog.isShowing()) {
            try {
                // If show fails, the error is logged and the dialog destroyed, so the next call
                // rebuilds it with fresh arguments. The other prompts instead keep the failed
                // instance.
                moNetTipsDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Log.e(TAG, "showMoNetTipsDialog", e);
                destroyMoNetTipsDialog();
            } catch (IllegalStateException e) {
                Log.e(TAG, "showMoNetTipsDialog", e);
                destroyMoNetTipsDialog();
            }
        }
    }

    /**
     * BadTokenException is swallowed silently and any other dismiss error is printed.
     */
    public static void hideMoNetTipsDialog() {
        if (moNetTipsDialog != null && moNetTipsDialog.isShowing()) {
            try {
                moNetTipsDialog.dismiss();
            } catch (WindowManager.BadTokenException e1) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also called from the show failure path above. hideMoNetTipsDialog is a no-op there because
     * the dialog is not showing.
     */
    public static void destroyMoNetTipsDialog() {
        hideMoNetTipsDialog();
        moNetTipsDialog = null;
    }

    @SuppressLint("StringFormatInvalid")
    public static void showNetWorkDialog(final Activity activity, String funcName) {
        // funcName and activity are captured only on the first build, so a later call with another
        // funcName shows the old text until destroyNetWorkDialog runs.
        if (netWorkDialog == null) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setTitle(activity.getString(R.string.put_screen_connection_failed, funcName)).
                    setContent(activity.getString(R.string.toast_net_not_on_same_lan, funcName))
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return activity.getString(R.string.dlg_no);
                        }

                        @Override
                        public boolean isDefault() {
                            // Marked non-default, while the configure button below is the default
                            // one.
                            return false;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            // The "no" button only dismisses. No callback is reported to the
                            // caller.
                            dialog.dismiss();
                        }
                    })
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return activity.getString(R.string.dlg_network_configure);
                        }

                        @Override
                        public boolean isDefault() {
                            return true;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            // Dismisses first, so the settings screen is not opened with the
                            // dialog still on top of it.
                            try {
                                dialog.dismiss();
                                // On API level 11 or higher (SDK_INT > 10) the general settings
                                // screen opens. On 10 or lower the wireless settings screen opens.
                                if (Build.VERSION.SDK_INT > 10) {
                                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                                } else {
                                    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                }
                            } catch (ActivityNotFoundException e) {
                                // A device with no matching settings activity gets a short toast,
                                // and the error is logged.
                                ToastHelper.showShortToast(activity, R.string.toast_cant_open_system_setting);
                                Log.e(TAG, "无法打开系统wifi设定页面", e);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // DialogBuilder.show() creates and displays the dialog in one step, so on the first
            // call the isShowing check below finds it visible and does nothing.
            netWorkDialog = builder.show();
        }
        // On later calls this re-shows the cached instance if it was hidden or dismissed in
        // between.
        if (!netWorkDialog.isShowing()) {
            try {
                netWorkDialog.show();
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
            }
        }
    }

    /**
     * Window-token and state errors from dismiss are ignored.
     */
    public static void hideNetWorkDialog() {
        if (netWorkDialog != null && netWorkDialog.isShowing()) {
            try {
                netWorkDialog.dismiss();
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
            }
        }
    }

    /**
     * Clears the cached instance, so the next showNetWorkDialog builds a new dialog against its
     * own activity and funcName.
     */
    public static void destroyNetWorkDialog() {
        hideNetWorkDialog();
        netWorkDialog = null;
    }
}
