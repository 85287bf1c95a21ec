/*
 * Builds the settings screen: a ListView with a header row, item rows supplied by SettingPresenter
 * through SettingAdapter, and a logout footer shown only when the user is logged in. Row taps are
 * matched by their display label and either open a sub-screen or start an update check through
 * DownLoadService. Switch toggles come back through iCheckChange and go to the presenter or onto
 * the EventBus. Update check, download and install results arrive as sticky EventBus events
 * handled on the main thread. Logout goes through a confirm dialog, then the presenter, which
 * reports back through onLogoutSuccess or onLogoutFailed.
 */
package com.nd.pptshell.user.settings.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.HideDialogEvent;
import com.nd.pptshell.event.NetworkStateChangeEvent;
import com.nd.pptshell.event.SavePowerStatusEvent;
import com.nd.pptshell.event.UpdateCheckResultEvent;
import com.nd.pptshell.event.UpdateDownloadProgressEvent;
import com.nd.pptshell.event.UpdateFocusInstallEvent;
import com.nd.pptshell.event.UpdateInstallApkEvent;
import com.nd.pptshell.event.UpdateNotifyResultEvent;
import com.nd.pptshell.event.UserHasLoginEvent;
import com.nd.pptshell.event.UserSavePowerEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.slidemenu.about.AboutActivity;
import com.nd.pptshell.slidemenu.hd.HdSettingActivity;
import com.nd.pptshell.slidemenu.languagesetting.LanguageSettingActivity;
import com.nd.pptshell.slidemenu.update.DownLoadService;
import com.nd.pptshell.slidemenu.update.DownloadProgressDialog;
import com.nd.pptshell.slidemenu.update.ShowUpdateInfoDialog;
import com.nd.pptshell.slidemenu.version.VersionSwitchActivity;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.settings.model.SettingItem;
import com.nd.pptshell.user.settings.presenter.ISettingsContract;
import com.nd.pptshell.user.settings.presenter.SettingAdapter;
import com.nd.pptshell.user.settings.presenter.SettingPresenter;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity2 extends BaseActivity implements ISettingsContract.IView, View.OnClickListener, SettingAdapter.ICheckChangeListener {

    private static String TAG = SettingActivity2.class.getSimpleName().toString();

    private TitleBar titleBar;
    private ListView listView;

    private ISettingsContract.IPresenter mPresenter;
    private SettingAdapter mAdapter;

    private View footerView;
    private Button btnLogout;
    private static final int HEADER = 1;
    private DownloadProgressDialog downloadDialog;

    public SettingActivity2() {
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds the rows from the presenter on every resume, so values changed in a sub-screen
     * opened from here show when the user returns. The null check skips this if initView has not
     * yet created the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.setData(mPresenter.initData());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters here: the presenter must exist before its data is handed to the adapter. The
     * header and footer are added before setAdapter, because older ListView versions reject header
     * or footer views added after an adapter is set.
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.tb_setting_titlebar);
        titleBar.setTitle(getString(R.string.global_setting));
        titleBar.showRightButton(false);

        TextView tvTitle = (TextView) titleBar.findViewById(R.id.titlebar_title);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.parseColor("#83725b"));

        titleBar.setLeftButtonDrawable(R.drawable.general_back_icon);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        mPresenter = new SettingPresenter(this);
        mAdapter = new SettingAdapter(this);
        mAdapter.setCheckChangeListener(this);
        mAdapter.setData(mPresenter.initData());

        footerView = LayoutInflater.from(this).inflate(R.layout.activity_setting_footer, null);
        btnLogout = (Button) footerView.findViewById(R.id.btn_settings_logout);
        btnLogout.setOnClickListener(this);

        // A launch from a shortcut or from another app hides the logout button, even though the
        // footer may still be attached below.
        if (GlobalParams.fromShortCutLaunch || GlobalParams.fromOtherAppLaunch) {
            btnLogout.setVisibility(View.GONE);
        }

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.setting_listview_header, null);
        listView = (ListView) findViewById(R.id.lv_setting);

        // The header takes ListView position 0, so every item row sits one position after its
        // index in the presenter's data; onItemClick subtracts 1 to correct for this.
        listView.addHeaderView(headerView);

        // The footer is attached only for a logged-in user. The remove call is a no-op here
        // because the footer was never added, but it keeps both branches explicit.
        if (App.isLogin()) {
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1, the first row under the header, maps to data index 0. A tap on the
                // header asks for index -1, and any null item that comes back is ignored.
                SettingItem item = mPresenter.getData(position - 1);
                if (null != item) {
                    // Rows are matched by comparing their label with the localized string
                    // resource. Each label must therefore equal its resource text exactly and be
                    // unique among the rows, or a tap opens the wrong screen or falls through to
                    // the log line.
                    if (item.name.equals(SettingActivity2.this.getString(R.string.setting_about_app))) {
                        startActivity(new Intent(SettingActivity2.this.mContext, AboutActivity.class));
                    } else if (item.name.equals(SettingActivity2.this.getString(R.string.setting_multiple_hd))) {
                        startActivity(new Intent(SettingActivity2.this.mContext, HdSettingActivity.class));
                    } else if (item.name.equals(SettingActivity2.this.getString(R.string.setting_multiple_language))) {
                        startActivity(new Intent(SettingActivity2.this.mContext, LanguageSettingActivity.class));
                    } else if (item.name.equals(SettingActivity2.this.getString(R.string.setting_app_update))) {
                        checkUpdate();
                    }else if (item.name.equals(SettingActivity2.this.getString(R.string.dlg_switch_env_btn))) {
                        startActivity(new Intent(SettingActivity2.this.mContext, VersionSwitchActivity.class));

                    }else{
                        Log.i("SettingActivity2", "error");
                    }
                }
            }
        });
    }

    /**
     * When offline it only shows a toast and returns, before the spinner appears. Otherwise the
     * update row's spinner turns on in all three branches, and only
     * onEvent(UpdateCheckResultEvent) turns it off. If a download is already running, a toast is
     * shown. If a forced download is running, only the flag is set. In every other case a fresh
     * check starts in the service.
     */
    private void checkUpdate() {
        if (!NetworkUtils.isNetConnected(mContext)) {
            ToastHelper.showLongToast(this, getString(R.string.toast_notwork_disable));
            return;
        }
        hideLoading();
        showCheckAnim(true);
        if (ConstantUtils.UPDATE_IS_DOWNLOADING) {
            ToastHelper.showShortToast(mContext, getString(R.string.updating));
        } else if (ConstantUtils.UPDATE_FOCUS_IS_DOWNLOADING) {
            ConstantUtils.UPDATE_FOCUS_IS_NOTIFY = true;
        } else {
            startUpdateCheck();
        }
    }

    /**
     * getChildAt indexes the currently visible children, not adapter positions, so UPDATE_POSITION
     * is checked against the visible child count. For example, with 8 visible children and
     * UPDATE_POSITION 5, the sixth visible row is changed. When the list is scrolled, a different
     * row may sit at that index. Nothing happens if the index is out of range or the row lacks the
     * spinner or status views.
     */
    private void showCheckAnim(boolean isShow) {
        if (null == listView || listView.getChildCount() <= 0|| SettingPresenter.UPDATE_POSITION < 0 ||
                SettingPresenter.UPDATE_POSITION >= listView.getChildCount()) {
            return;
        }

        View view = listView.getChildAt(SettingPresenter.UPDATE_POSITION);
        ProgressBar pb = (ProgressBar)view.findViewById(R.id.pb_update_check_loading);
        TextView tvUpdate = (TextView)view.findViewById(R.id.tv_settings_item_status);
        if (null == pb || null == tvUpdate) {
            return;
        }

        if (isShow) {
            pb.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the explicit check action; startUpdateService sends a different action to the same
     * service.
     */
    private void startUpdateCheck() {
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.setAction("com.nd.pptshell.service.DownLoadService.ACTION_START_CHECK");
        mContext.startService(intent);
    }

    /**
     * Left empty because initView creates the presenter itself and keeps it in mPresenter.
     */
    @Override
    public void setPresenter(ISettingsContract.IPresenter presenter) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_settings_logout) {
            showLogoutDialog();
        }
    }

    /**
     * Analytics records one event when the dialog opens and another for whichever button is
     * tapped. Confirm clears the nickname and login flag locally before asking the presenter to
     * log out, and shows a loading dialog that onLogoutSuccess or onLogoutFailed later hides.
     */
    public void showLogoutDialog() {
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
                DataAnalysisHelper.getInstance().eventLogoutCancel();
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
                mPresenter.logOut();
                DataAnalysisHelper.getInstance().eventLogoutConfirm();
            }
        });
        builder.show();
        DataAnalysisHelper.getInstance().eventLogout();
    }

    /**
     * The logged-out event is posted sticky, so subscribers that register after this screen closes
     * still receive the latest login state.
     */
    @Override
    public void onLogoutSuccess() {
        hideLoading();
        EventBus.getDefault().postSticky(new UserHasLoginEvent(false));
        finish();
    }

    /**
     * The failure dialog offers only a dismiss button and does not change the locally cleared
     * login values set in showLogoutDialog.
     */
    @Override
    public void onLogoutFailed() {
        hideLoading();
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(getString(R.string.dlg_logout_failure))
                .addButton(new IButton() {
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
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Receives the HideDialogEvent posted by the update-check result handler, which closes any
     * loading dialog still showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideDialogEvent event) {
        hideLoading();
    }

    /**
     * Only redraws the rows. The adapter pulls the power-saving state itself, so the data list is
     * not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SavePowerStatusEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When connectivity returns, a default update run starts only if no update is already known
     * and the Wi-Fi flag is set. A network-lost event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateChangeEvent event) {
        if (event.netAvailable) {
            if (!ConstantUtils.HAS_UPDATE && ConstantUtils.IS_WIFI_AVAILABLE) {
                startUpdateService();
            }
        }
    }

    private void startUpdateService() {
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.setAction("com.nd.pptshell.service.DownLoadService.ACTION_START_DEFAULT");
        mContext.startService(intent);
    }

    /**
     * This sticky event is never removed here, so the most recent progress value is delivered
     * again each time this subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDownloadProgressEvent event) {
        mPresenter.setProgress(event.progress);
    }

    /**
     * The sticky event is removed first so it is handled only once. A null bean means no newer
     * version: a toast is shown and HAS_UPDATE is cleared. Otherwise HAS_UPDATE is set and the
     * update notice dialog opens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCheckResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().post(new HideDialogEvent());
        showCheckAnim(false);
        if (event.bean == null) {
            ToastHelper.showLongToast(mContext, getString(R.string.toast_update_tip));
            ConstantUtils.HAS_UPDATE = false;
        } else {
            ConstantUtils.HAS_UPDATE = true;
            ShowUpdateInfoDialog dialog = new ShowUpdateInfoDialog();
            dialog.showNoticeDialog(this, event.bean);
        }
    }

    /**
     * Removes the sticky event, destroys any download dialog this screen holds, and shows the
     * service's message as a toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNotifyResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (downloadDialog != null) {
            downloadDialog.destroy();
            downloadDialog = null;
        }
        ToastHelper.showLongToast(mContext, event.describe);
    }

    /**
     * Removed before installing so a later registration does not start the install a second time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInstallApkEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        CommonUtils.installApk(mContext, event.path);
    }

    /**
     * A forced update shows its dialog with the service's bean, once per event because the sticky
     * copy is removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFocusInstallEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ShowUpdateInfoDialog dialog = new ShowUpdateInfoDialog();
        dialog.showForceUpdateDialog(mContext, event.bean);
    }

    /**
     * Unlike onItemClick, this position goes to getData unchanged, so the adapter must report the
     * row's index in the presenter's data, not its ListView position.
     */
    @Override
    public void iCheckChange(CompoundButton buttonView, boolean isChecked, int position) {
        SettingItem item = mPresenter.getData(position);
        if (null != item) {
            if (item.name.equals(mContext.getString(R.string.setting_display_option))) {
                mPresenter.setDisplayOptions(isChecked);
            } else if (item.name.equals(mContext.getString(R.string.tool_tv_quick_transfer_pic))) {
                mPresenter.setQuickTransferPicOptions(isChecked);
            } else if (item.name.equals(mContext.getString(R.string.tool_quick_transfer_video))) {
                mPresenter.setQuickTransferVideoOptions(isChecked);
            } else if (item.name.equals(mContext.getString(R.string.courseware_lib))) {
                mPresenter.setCourseDownloadOptions(isChecked);
            } else if (item.name.equals(mContext.getString(R.string.tool_tv_quick_transfer_file))) {
                mPresenter.setQuickTransferPptOptions(isChecked);
            } else if (item.name.equals(mContext.getString(R.string.shortcut_laser))) {
                mPresenter.setShortcutLaserOptions(isChecked);
            } else if (item.name.equals(mContext.getString(R.string.sidebar_power_saving_mode))) {
                // From Android M on, changing system settings needs the user's write-settings
                // grant. Without it, no UserSavePowerEvent is posted and the dialog is shown
                // instead. Before M, the toggle is posted directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                        showGoToSettingDialog();
                    } else {
                        if (isChecked) {
                            EventBus.getDefault().post(new UserSavePowerEvent(true));
                        } else {
                            EventBus.getDefault().post(new UserSavePowerEvent(false));
                        }
                    }
                } else {
                    if (isChecked) {
                        EventBus.getDefault().post(new UserSavePowerEvent(true));
                    } else {
                        EventBus.getDefault().post(new UserSavePowerEvent(false));
                    }
                }
            }
            // Analytics encodes on as 1 and off as 2. It runs for any non-null item, including a
            // power-saving toggle that was blocked by the missing permission and labels that
            // matched no branch.
            int switchStatus = isChecked ? 1 : 2;
            DataAnalysisHelper.getInstance().eventFunctionSwitch(item.name, switchStatus);
        }
    }

    /**
     * CommonUtils sees every result first. Request code 99 on Android M or later also reloads the
     * rows, so switch states match the current settings after the user returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.onActivityResult(this, requestCode, resultCode, data);

        if (requestCode == 99 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAdapter.setData(mPresenter.initData());
            mAdapter.notifyDataSetChanged();
        }
    }
}
