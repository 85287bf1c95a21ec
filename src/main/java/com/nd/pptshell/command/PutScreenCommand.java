/*
 * Toggles screen projection to the PC, keyed on the global flag `isSetupScreenProjection`. Opening
 * passes a chain of checks before anything starts: connection present, PC support when the
 * connection is not LAN, Android 5.0 or higher, then floating-window permission. Only then does
 * `openFloatWindow` set `hasScreenProjection` and ask the system for screen-capture consent.
 * Closing never stops projection directly. It posts `SPWindowExitEvent`, whose flag says whether
 * to show a tip. `destroy` always posts it without a tip, and a `CloseMutexToolsEvent` for
 * `SCREEN_LIVE` posts it only when projection is set up.
 */
package com.nd.pptshell.command;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.SPWindowExitEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.screenprojection.util.DialogUtil;
import com.nd.pptshell.tools.screenprojection.util.FloatWindowPermissionUtil;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PutScreenCommand extends BaseCommand {

    private static final String TAG = "PutScreenCommand";

    public PutScreenCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
    }

    @Override
    public void execute() {
        // The same command both starts and stops projection, depending on the current global
        // state.
        if (ConstantUtils.isSetupScreenProjection) {
            close();
        } else {
            open();
        }
    }

    @Override
    public void create() {
        super.create();
        // The guard stops a second `create` call from registering twice, which `EventBus` rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void open() {
        if (!GlobalParams.isConnected()) { //未连接
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_net_can_not_connection));
            return;
        }
        // The PC version check applies only to non-LAN connections. A LAN connection skips
        // straight to the OS checks.
        if(GlobalParams.getConnectionType() != ConnectionType.LAN) {
            if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.SCREEN_PROJECTION)) {
                DialogUtil.showNetWorkDialog(activity, activity.getString(R.string.tools_put_screen));
                return;
            }
        }

        //系统号：5.0
        if (Build.VERSION.SDK_INT >= 21) {
            // On vivo devices the permission state is not read. The user is always shown a
            // three-choice dialog instead.
            if (Build.MANUFACTURER.equals(FloatWindowPermissionUtil.Manufacturer.VIVO.getValue())) {
                showVivoFloatWindowTipsDialog();
            } else {
                //悬浮框权限
                if (FloatWindowPermissionUtil.getAppAlertWindowOps(App.context())) {
                    openFloatWindow();
                } else {
                    showFloatWindowTipsDialog();
                }
            }
        } else {
            //系统5.0以下，显示版本过低，不让投屏
            ToastHelper.showLongToast(activity, activity.getString(R.string.screen_projection_version_too_low, activity.getString(R.string.tools_put_screen)));
        }

    }

    private void openFloatWindow() {
        //可以使用投屏
        ConstantUtils.hasScreenProjection = true;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // Request code 4104 identifies this consent result when the system returns it to
                // the activity's `onActivityResult`.
                activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 4104);
            } catch (Exception e) {
                ConstantUtils.hasScreenProjection = false;
                ToastHelper.showLongToast(activity, activity.getString(R.string.put_screen_not_support_screen_projection));
            }
        }
        // One of two analytics events is logged, depending on whether a PPT is playing.
        if (ConstantUtils.hasScreenProjection) {
            if (ConstantUtils.PPT_PLAY_STATUS) {
                DataAnalysisHelper.getInstance().eventScreenSyncPlayPptInterFunc();
            } else {
                DataAnalysisHelper.getInstance().eventScreenSyncInterFunc();
            }
        }
    }

    //悬浮框提示框
    private void showFloatWindowTipsDialog() {
        DialogBuilder builder = new DialogBuilder(activity);
        // Two buttons are offered, and "settings" is the default. Neither one starts projection,
        // so the user must run the command again after granting permission.
        builder.setContent(activity.getString(R.string.put_screen_unopened_float_screen_tips))
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.global_cancel);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.courseware_setting);
                    }

                    @Override
                    public boolean isDefault() {
                        return true;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Opens the system permission page through the application context rather
                        // than the activity.
                        FloatWindowPermissionUtil.gotoPermissionPage(App.context());
                    }
                }).show();

    }

    /**
     * vivo 悬浮框提示框
     */
    private void showVivoFloatWindowTipsDialog() {
        // Uses vertical layout because this dialog has three buttons instead of two.
        new DialogBuilder(activity)
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setContent(activity.getString(R.string.put_screen_vivo_float_screen_tips))
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.put_screen_setting_floatwindow);
                    }

                    @Override
                    public boolean isDefault() {
                        return true;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        FloatWindowPermissionUtil.gotoPermissionPage(App.context());
                    }
                })
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.put_screen_already_opened);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // "Already opened" takes the user's word and goes straight to the capture
                        // request without re-checking the permission.
                        openFloatWindow();
                    }
                })
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.global_cancel);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * 退出投屏
     */
    private void exitScreenSync(boolean isShowTips) {
        // Only posts the event. Whatever subscribes to `SPWindowExitEvent` does the actual
        // teardown and decides on the tip.
        EventBus.getDefault().post(new SPWindowExitEvent(isShowTips));
    }

    @Override
    public void close() {
        // Does nothing when projection is not set up, so closing twice posts only once.
        if (ConstantUtils.isSetupScreenProjection) {
            exitScreenSync(true);
        }
    }

    @Override
    public void destroy() {
        // Unlike `close`, this posts the exit event even when projection was never set up.
        super.destroy();
        //销毁时不显示提示
        exitScreenSync(false);
        // Both helper dialogs are released here as well.
        DialogUtil.destroyMoNetTipsDialog();
        DialogUtil.destroyNetWorkDialog();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * 关闭其他工具
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        // Only the `SCREEN_LIVE` command triggers this exit. Any other mutex command leaves
        // projection running.
        if (event.command == Command.SCREEN_LIVE) {
            //投屏的状态
            final boolean isSetupScreenProjection = ConstantUtils.isSetupScreenProjection;
            if (isSetupScreenProjection) {
                exitScreenSync(false);
            }
        }
    }

}
