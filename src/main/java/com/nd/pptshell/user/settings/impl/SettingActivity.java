/*
 * Settings screen holding power-saving, quick-transfer, local-file and display switches, plus
 * language, update, log, about and logout entries; it is the view side of
 * ISettingActivityContract. onCreate builds a SettingActivityPresenter and wires the listeners,
 * and onStart refreshes the switches from preferences, ConstantUtils flags and login state. Switch
 * clicks restyle the switch and pass the new value to the presenter, while power-saving changes go
 * out as EventBus events. Update checks go through DownLoadService, whose results arrive as sticky
 * EventBus events that are handled on the main thread and then removed.
 */
package com.nd.pptshell.user.settings.impl;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.kyleduo.switchbutton.ppt.SwitchButton;
import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.BrightnessEvent;
import com.nd.pptshell.event.HideDialogEvent;
import com.nd.pptshell.event.NetworkStateChangeEvent;
import com.nd.pptshell.event.SavePowerStatusEvent;
import com.nd.pptshell.event.UpdateCheckResultEvent;
import com.nd.pptshell.event.UpdateFocusInstallEvent;
import com.nd.pptshell.event.UpdateInstallApkEvent;
import com.nd.pptshell.event.UpdateNotifyResultEvent;
import com.nd.pptshell.event.UserSavePowerEvent;
import com.nd.pptshell.slidemenu.about.AboutActivity;
import com.nd.pptshell.slidemenu.languagesetting.LanguageSettingActivity;
import com.nd.pptshell.slidemenu.update.DownLoadService;
import com.nd.pptshell.slidemenu.update.DownloadProgressDialog;
import com.nd.pptshell.slidemenu.update.ShowUpdateInfoDialog;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.settings.ISettingActivityContract;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.DlgTextView;
import com.nd.pptshell.widget.HorizontalOptionBarView;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ISettingActivityContract.mView {
    private static final String TAG = "SettingActivity";
    /**
     * Preference keys; this class reads QUICK_TRANSFER_PICTURE, QUICK_TRANSFER_VIDEO and
     * LOCAL_PPT_OPTIONS in upDateUI.
     */
    public static final String COURSE_DOWNLOAD_OPTIONS = "enableCourseDownloadOptions";
    public static final String COURSE_SYNC_OPTIONS = "enableSyncPptOptions";
    public static final String QUICK_TRANSFER_PICTURE = "enableQtpOptions";
    public static final String QUICK_TRANSFER_VIDEO = "enableQtvOptions";
    public static final String LOCAL_PPT_OPTIONS = "enableLocalPptOptions";

    /**
     * Destroyed and set to null when a download result arrives, so it is released at most once.
     */
    private DownloadProgressDialog downloadDialog;
    private SwitchButton swSavePower;
    private SwitchButton swQuickTransferPicOptions;
    private SwitchButton swQuickTransferVideoOptions;
    private SwitchButton swLocalPptOptions;

    private SwitchButton swDisplayOptions;
    private Button btnSettingLogout;
    private HorizontalOptionBarView hbAbout;
    private HorizontalOptionBarView hbCheckUpdate;
    private HorizontalOptionBarView hb_setting_language_choose;
    private View lge_view;

    private ISettingActivityContract.mPresenter settingPresenter;

    public SettingActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setPresenter(ISettingActivityContract.mPresenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "SettingActivity onCreate()");
        setContentView(R.layout.activity_setting);
        // The presenter is created before initView because the switch listeners wired there call
        // settingPresenter.
        settingPresenter = new SettingActivityPresenter(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart rather than onCreate re-reads preferences and flags each time the
        // screen becomes visible again, for example after returning from the language or
        // write-settings screens.
        upDateUI();
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_setting_title);
        titleBar.setTitle(getString(R.string.sidebar_setting));
        titleBar.setLeftButtonDrawable(R.drawable.general_back_icon);

        swSavePower = (SwitchButton) findViewById(R.id.btn_setting_save_power);
        swDisplayOptions = (SwitchButton) findViewById(R.id.btn_setting_display_option);
        swQuickTransferPicOptions = (SwitchButton) findViewById(R.id.btn_setting_quick_transfer_pic_option);
        swQuickTransferVideoOptions = (SwitchButton) findViewById(R.id.btn_setting_quick_transfer_video_option);
        swLocalPptOptions = (SwitchButton) findViewById(R.id.btn_setting_local_ppt_option);

        hbCheckUpdate = (HorizontalOptionBarView) findViewById(R.id.hb_setting_app_update);
        btnSettingLogout = (Button) findViewById(R.id.btn_setting_logout);
        hb_setting_language_choose = (HorizontalOptionBarView) findViewById(R.id.hb_setting_language_choose);
        lge_view = findViewById(R.id.lge_view);
        hbAbout = (HorizontalOptionBarView) findViewById(R.id.hb_setting_uploading_about);
        hbAbout.setRightTitle(CommonUtils.getCurrentVersionName(this));

        // On Android 6.0+ without write-settings permission, revert the switch and ask the user to grant it
        swSavePower.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(SettingActivity.this)) {
                        // By the time onClick runs, the click has already toggled the switch, so
                        // flipping it restores the state shown before the click.
                        swSavePower.setChecked(!swSavePower.isChecked());
                        showGoToSettingDialog();
                    } else {
                        // The event carries the switch's new checked state: true when it was just
                        // turned on, false when turned off.
                        boolean checked = ((SwitchButton) v).isChecked();
                        if (checked) {
                            EventBus.getDefault().post(new UserSavePowerEvent(true));
                        } else {
                            EventBus.getDefault().post(new UserSavePowerEvent(false));
                        }
                    }
                } else {
                    boolean checked = ((SwitchButton) v).isChecked();
                    if (checked) {
                        EventBus.getDefault().post(new UserSavePowerEvent(true));
                    } else {
                        EventBus.getDefault().post(new UserSavePowerEvent(false));
                    }
                }
            }
        });

        // The initial state comes from the global ConstantUtils.SAVE_MODE_ENABLE flag; upDateUI
        // applies the same flag again on every onStart.
        if (ConstantUtils.SAVE_MODE_ENABLE) {
            swSavePower.setChecked(true);
        } else {
            swSavePower.setChecked(false);
        }

        if (ConstantUtils.HAS_UPDATE) {
            hbCheckUpdate.isShowRightNewLogo();
        }

        swQuickTransferPicOptions.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The switch is already toggled, so isChecked is the new value; it is used both to
                // restyle the switch and for the presenter.
                boolean isEnable = swQuickTransferPicOptions.isChecked();
                sbSetting(swQuickTransferPicOptions, isEnable);
                settingPresenter.setQuickTransferPicOptions(isEnable);
            }
        });
        swQuickTransferVideoOptions.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                boolean isEnable = swQuickTransferVideoOptions.isChecked();
                sbSetting(swQuickTransferVideoOptions, isEnable);
                settingPresenter.setQuickTransferVideoOptions(isEnable);
            }
        });
        swLocalPptOptions.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                boolean isEnable = swLocalPptOptions.isChecked();
                swLocalPptOptions.setChecked(isEnable);
                settingPresenter.setLocalPptOptions(isEnable);
            }
        });

        swDisplayOptions.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Same pattern as the quick-transfer switches: read the new state, restyle, then
                // forward it to the presenter.
                boolean isEnable = swDisplayOptions.isChecked();
                sbSetting(swDisplayOptions, isEnable);
                settingPresenter.setDisplayOptions(isEnable);
            }
        });

        if (ConstantUtils.DISPLAY_OPTIONS_ENABLE) {
            swDisplayOptions.setChecked(true);
        } else {
            swDisplayOptions.setChecked(false);
        }
        Log.i(TAG, "SettingActivity DISPLAY_OPTIONS_ENABLE " + ConstantUtils.DISPLAY_OPTIONS_ENABLE);

        findViewById(R.id.hb_setting_language_choose).setOnClickListener(this);
        hbCheckUpdate.setOnClickListener(this);
        findViewById(R.id.hb_setting_uploading_log).setOnClickListener(this);
        hbAbout.setOnClickListener(this);
        btnSettingLogout.setOnClickListener(this);

        hb_setting_language_choose.setVisibility(View.VISIBLE);
        lge_view.setVisibility(View.VISIBLE);

    }

    /**
     * Only swaps the thumb and background drawables between the on and off variants; the checked
     * state is left as it is.
     */
    private void sbSetting(SwitchButton sb, boolean isEnable) {
        if (isEnable) {
            sb.setThumbDrawableRes(R.drawable.ll_setting_switch_on);
            sb.setBackDrawableRes(R.drawable.bg_setting_switch_on);
        } else {
            sb.setThumbDrawableRes(R.drawable.ll_setting_switch_off);
            sb.setBackDrawableRes(R.drawable.bg_setting_switch_off);
        }
    }

    private void upDateUI() {
        // Each quick-transfer switch is set to the opposite of its stored value. The picture key
        // defaults to true, so with no stored value its switch ends up unchecked; the video key
        // defaults to false, so its switch ends up checked.
        if (PreferenceUtil.getValue(mContext, QUICK_TRANSFER_PICTURE, true)) {
            swQuickTransferPicOptions.setChecked(false);
        } else {
            swQuickTransferPicOptions.setChecked(true);
        }
        if (PreferenceUtil.getValue(mContext, QUICK_TRANSFER_VIDEO, false)) {
            swQuickTransferVideoOptions.setChecked(false);
        } else {
            swQuickTransferVideoOptions.setChecked(true);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored value is applied only when the key exists in the default shared preferences;
        // otherwise the switch keeps its current state.
        if (sharedPreferences.contains(LOCAL_PPT_OPTIONS)) {
            boolean isEnable = PreferenceUtil.getValue(this, LOCAL_PPT_OPTIONS, true);
            swLocalPptOptions.setChecked(isEnable);
        }

        if (ConstantUtils.SAVE_MODE_ENABLE) {
            swSavePower.setChecked(true);
        } else {
            swSavePower.setChecked(false);
        }

        if (ConstantUtils.DISPLAY_OPTIONS_ENABLE) {
            swDisplayOptions.setChecked(true);
        } else {
            swDisplayOptions.setChecked(false);
        }

        // The logout button is shown only while App reports a logged-in user.
        if (App.isLogin()) {
            btnSettingLogout.setVisibility(View.VISIBLE);
        } else {
            btnSettingLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hb_setting_language_choose) {//选择语言
            startActivity(new Intent(SettingActivity.this, LanguageSettingActivity.class));
        } else if (id == R.id.hb_setting_app_update) {
            // Without a connection, only a long toast is shown and no check starts.
            if (NetworkUtils.isNetConnected(mContext)) {
                hideLoading();
                ToastHelper.showShortToast(mContext, getString(R.string.dlg_checking_update));
                // The "checking" toast appears first in every connected case. A running download
                // only adds a second toast. A running forced download only sets
                // UPDATE_FOCUS_IS_NOTIFY. A new check service starts only when neither download is
                // running.
                if (ConstantUtils.UPDATE_IS_DOWNLOADING) {
                    ToastHelper.showShortToast(mContext, getString(R.string.updating));
                } else if (ConstantUtils.UPDATE_FOCUS_IS_DOWNLOADING) {
                    ConstantUtils.UPDATE_FOCUS_IS_NOTIFY = true;
                } else {
                    startUpdateCheck();
                }
            } else {
                ToastHelper.showLongToast(this, getString(R.string.toast_notwork_disable));
            }
        } else if (id == R.id.hb_setting_uploading_log) {
            ToastHelper.showShortToast(mContext, "上传日志");
        } else if (id == R.id.hb_setting_uploading_about) {
            startActivity(new Intent(SettingActivity.this, AboutActivity.class));
        } else if (id == R.id.btn_setting_logout) {
            settingPresenter.doLogout();
        }
    }

    @Override
    public void showLogoutDialog() {
        // Cancel just dismisses the dialog. Confirm dismisses it, shows a loading message, clears
        // the nickname and login flag in App, closes the screen through onLogoutSuccess, and then
        // asks the presenter to log out.
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(getString(R.string.dlg_logout_ensure));
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                showLoading(getResources().getString(R.string.dlg_logouting));
                App.setNickName("");
                App.setLogin(false);
                onLogoutSuccess();
                settingPresenter.logout(getParent());
            }
        });

        builder.show();
    }

    @Override
    public void onLogoutSuccess() {
        // Hides the loading message shown by the logout confirm button, then closes the screen.
        hideLoading();
        finish();
    }

    @Override
    public void onLogoutFailed() {
        // Hides the loading message, then shows a one-button dialog with the logout failure text;
        // its button only dismisses that dialog.
        hideLoading();
        final DlgTextView dlgTextView = new DlgTextView(mContext);
        dlgTextView.setContentViewHeight(100);
        dlgTextView.getTxtContent().setText(R.string.dlg_logout_failure);
        dlgTextView.setSingleButton(getResources().getString(R.string.dlg_confirm));
        dlgTextView.getSingleButton().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dlgTextView.dismiss();
            }
        });

        dlgTextView.show();
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are ignored, so the presenter may pass them without a toast
        // appearing.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showShortToast(mContext, msg);
        }
    }

    /*start service to check for new version, will not do update*/
    private void startUpdateCheck() {
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.setAction("com.nd.pptshell.service.DownLoadService.ACTION_START_CHECK");
        mContext.startService(intent);
    }

    /**
     * Unlike startUpdateCheck, this uses the default action; here it is started only from the
     * network-change handler.
     */
    private void startUpdateService() {
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.setAction("com.nd.pptshell.service.DownLoadService.ACTION_START_DEFAULT");
        mContext.startService(intent);
    }

    /**
     * ThreadMode.MAIN delivers these events on the UI thread, so the handlers can change views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrightnessEvent event) {
        Log.i(TAG, "EventBus---BrightnessEvent");
        // A brightness event always turns the power-saving switch off.
        swSavePower.setChecked(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideDialogEvent event) {
        // Also reached through the HideDialogEvent that the update-check result handler posts.
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SavePowerStatusEvent event) {
        Log.i(TAG, "EventBus---SavePowerStatusEvent");
        // On Android 6.0+ without write-settings permission, the user is sent to grant it, and the
        // switch stays unchanged until a later event or refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                gotoWriteSettingsActivity();
            } else {
                swSavePower.setChecked(true);
            }
        } else {
            swSavePower.setChecked(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateChangeEvent event) {
        // The default update service starts only when the network is available, no update is
        // already recorded, and ConstantUtils reports Wi-Fi as available.
        if (event.netAvailable && !ConstantUtils.HAS_UPDATE && ConstantUtils.IS_WIFI_AVAILABLE) {
            startUpdateService();
        }
    }

    /*check result*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCheckResultEvent event) {
        // Removing the sticky copy stops the same result from being delivered again when a
        // subscriber registers later; the other sticky handlers below do the same.
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().post(new HideDialogEvent());
        // A null bean means the check found nothing to offer, so a toast is shown instead of the
        // update notice dialog.
        if (event.bean == null) {
            ToastHelper.showLongToast(this, getString(R.string.toast_update_tip));
        } else {
            (new ShowUpdateInfoDialog()).showNoticeDialog(this, event.bean);
        }
    }

    /*download result*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNotifyResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (downloadDialog != null) {
            downloadDialog.destroy();
            downloadDialog = null;
        }
        ToastHelper.showLongToast(mContext, event.describe);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInstallApkEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Installs the downloaded package from the path carried by the event.
        CommonUtils.installApk(mContext, event.path);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFocusInstallEvent event) {
        // A forced update shows its own dialog from the event's bean instead of the ordinary
        // notice dialog.
        EventBus.getDefault().removeStickyEvent(event);
        (new ShowUpdateInfoDialog()).showForceUpdateDialog(mContext, event.bean);
    }

    @Override
    public FragmentActivity getCurrentActivity() {
        // Lets the presenter reach this Activity as a FragmentActivity.
        return SettingActivity.this;
    }
}
