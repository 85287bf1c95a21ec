/*
 * Drives the settings screen: it builds the list of SettingItem rows from stored preferences,
 * writes toggle changes back to preferences, and passes logout results and update progress to the
 * view. The view given to the constructor must also be a SettingActivity2, because it is cast to
 * serve as the Context and to build the ThirdLoginHelper. initData fills the shared settingList
 * and sets the static UPDATE_POSITION, and getData and setProgress then read both, so initData has
 * to run before them. unsubscribe destroys the login helper that logOut uses.
 */
package com.nd.pptshell.user.settings.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.event.SettingShortcutLaserStatueEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.thirdlogin.IThirdLoginCallback;
import com.nd.pptshell.thirdLogin.thirdlogin.ThirdLoginHelper;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.user.settings.model.SettingItem;
import com.nd.pptshell.user.settings.view.SettingActivity2;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面的 Presenter
 */
public class SettingPresenter implements ISettingsContract.IPresenter {

    private static final String Tag = SettingPresenter.class.getSimpleName().toString();
    /**
     * Static, so it is shared by every instance. initData sets it to one past the list index of
     * the update row, and setProgress uses it as the adapter position. It keeps its previous
     * value, 0 at first, when the update row is not built.
     */
    public static int UPDATE_POSITION = 0;
    private Context mContext;
    private ISettingsContract.IView mView;
    /**
     * Cleared and refilled by initData, which returns this same instance, so callers hold a live
     * reference rather than a snapshot.
     */
    private List<SettingItem> settingList = new ArrayList<>();

    private final ThirdLoginHelper mThirdLoginHelper;

    /**
     * Throws ClassCastException unless the view is a SettingActivity2, which serves as both the
     * Context and the activity for the login helper.
     */
    public SettingPresenter(ISettingsContract.IView view) {
        mView = view;
        mContext = (SettingActivity2) mView;
        mThirdLoginHelper = new ThirdLoginHelper((SettingActivity2) mView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Destroys the helper that logOut depends on, so logOut is not meant to be called after
        // this.
        mThirdLoginHelper.destroy();
    }

    /**
     * 设置是否启用显示选项
     */
    @Override
    public void setDisplayOptions(boolean isEnable) {
        // Updates both the in-memory flag and the stored preference, so the running process and
        // later launches agree; the toast text reflects the new state.
        if (isEnable) {
            ToastHelper.showLongToast(mContext, mContext.getString(R.string.setting_display_option_enable));
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = true;
            PreferenceUtil.setValue(mContext, "enableDisplayOptions", true);
        } else {
            ToastHelper.showLongToast(mContext, mContext.getString(R.string.setting_display_option_disenable));
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = false;
            PreferenceUtil.setValue(mContext, "enableDisplayOptions", false);
        }
    }

    /**
     * 设置是否启用快速传图
     */
    @Override
    public void setQuickTransferPicOptions(boolean isEnable) {
        // Writes only the preference, under the same key initData reads back with a default of
        // true. Renaming a key in one place without the other resets the toggle to enabled.
        if (isEnable) {
            PreferenceUtil.setValue(mContext, "enableQtpOptions", true);
        } else {
            PreferenceUtil.setValue(mContext, "enableQtpOptions", false);
        }
    }

    /**
     * 设置是否启用快速传视频
     */
    @Override
    public void setQuickTransferVideoOptions(boolean isEnable) {
        if (isEnable) {
            PreferenceUtil.setValue(mContext, "enableQtvOptions", true);
        } else {
            PreferenceUtil.setValue(mContext, "enableQtvOptions", false);
        }
    }

    /**
     * 设置是否启用快速传PPT文件
     */
    @Override
    public void setQuickTransferPptOptions(boolean isEnable) {
        if (isEnable) {
            PreferenceUtil.setValue(mContext, "enableLocalPptOptions", true);
        } else {
            PreferenceUtil.setValue(mContext, "enableLocalPptOptions", false);
        }
    }

    /**
     * 设置是否启用课件下载
     */
    @Override
    public void setCourseDownloadOptions(boolean isEnable) {
        if (isEnable) {
            PreferenceUtil.setValue(mContext, "enableCourseDownloadOptions", true);
        } else {
            PreferenceUtil.setValue(mContext, "enableCourseDownloadOptions", false);
        }
    }

    /**
     * 开关激光笔快捷功能
     */
    @Override
    public void setShortcutLaserOptions(boolean isEnable) {
        // The preference is written first, then the toast (long when enabling, short when
        // disabling), the global flag, the event and the analytics record.
        PreferenceUtil.setValue(mContext, "enableLaserOptions", isEnable);
        int settingFrom = 0;
        if (isEnable) {
            ToastHelper.showLongToast(mContext, mContext.getString(R.string.shortcut_laser_open_tip));
            settingFrom = 1;
        } else {
            ToastHelper.showShortToast(mContext, mContext.getString(R.string.shortcut_laser_close_tip));
            settingFrom = 2;
        }
        GlobalParams.isSupportShortcutLaser = isEnable;
        // A sticky post keeps the latest state in EventBus, so subscribers that register after
        // this call still receive it.
        EventBus.getDefault().postSticky(new SettingShortcutLaserStatueEvent(isEnable));

        // settingFrom is 1 for enabling and 2 for disabling; the initial 0 is always overwritten.
        DataAnalysisHelper.getInstance().eventLaserSwtichSettingInSetting(settingFrom);
    }

    /**
     * 初始化数据
     */
    @Override
    public List<SettingItem> initData() {
        // Every toggle defaults to true, so on a fresh install all switches show as enabled until
        // the user changes them.
        Boolean isQtpEnable = PreferenceUtil.getValue(mContext, "enableQtpOptions", true);
        Boolean isQtvEnable = PreferenceUtil.getValue(mContext, "enableQtvOptions", true);
        Boolean isPptEnable = PreferenceUtil.getValue(mContext, "enableLocalPptOptions", true);
        Boolean isCourseDownloadEnable = PreferenceUtil.getValue(mContext, "enableCourseDownloadOptions", true);
        Boolean isDspEnable = PreferenceUtil.getValue(mContext, "enableDisplayOptions", true);
        Boolean isLaserEnable = PreferenceUtil.getValue(mContext, "enableLaserOptions", true);
        // Clearing first keeps repeated calls from appending duplicate rows.
        settingList.clear();

        // Rows built with first argument 0 carry a stored on/off value, while rows built with 1
        // always pass false. Only the update and debug rows pass true as the last argument.
        SettingItem settingItemQtp = new SettingItem(0, mContext.getString(R.string.tool_tv_quick_transfer_pic), isQtpEnable, false);
        settingList.add(settingItemQtp);

        SettingItem settingItemQtv = new SettingItem(0, mContext.getString(R.string.tool_quick_transfer_video), isQtvEnable, false);
        settingList.add(settingItemQtv);

        SettingItem settingItemQtf = new SettingItem(0, mContext.getString(R.string.tool_tv_quick_transfer_file), isPptEnable, false);
        settingList.add(settingItemQtf);
        // The courseware row is added only when the locale config supports it, which shifts every
        // later row, including the update row, by one position.
        if (LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_COURSEWARE)) {
            SettingItem settingItemCourseDownload = new SettingItem(0, mContext.getString(R.string.courseware_lib), isCourseDownloadEnable, false);
            settingList.add(settingItemCourseDownload);
        }
        SettingItem settingItemLaser = new SettingItem(0, mContext.getString(R.string.shortcut_laser), isLaserEnable, false);
        settingList.add(settingItemLaser);

        SettingItem settingItemDisplay = new SettingItem(0, mContext.getString(R.string.setting_display_option), isDspEnable, false);
        settingList.add(settingItemDisplay);

        SettingItem multipleHdItem = new SettingItem(1, mContext.getString(R.string.setting_multiple_hd), false, false);
        settingList.add(multipleHdItem);

        // The language, update, debug and about rows exist only when the app was not launched by
        // another app; otherwise UPDATE_POSITION is left untouched.
        if (!GlobalParams.fromOtherAppLaunch) {
            SettingItem settingItemLanguage = new SettingItem(1, mContext.getString(R.string.setting_multiple_language), false, false);
            settingList.add(settingItemLanguage);

            SettingItem updateItem = new SettingItem(1, mContext.getString(R.string.setting_app_update), false, true);
            settingList.add(updateItem);

            SettingItem debugItem = new SettingItem(1, mContext.getString(R.string.dlg_switch_env_btn), false, true);
            settingList.add(debugItem);

            SettingItem feedbackItem = new SettingItem(1, mContext.getString(R.string.setting_about_app), false, false);
            settingList.add(feedbackItem);
            // With courseware supported, the rows run pic, video, file, courseware, laser,
            // display, multiple HD, language, update, so the update index is 8 and UPDATE_POSITION
            // becomes 9. Without courseware the value is 8.
            UPDATE_POSITION = settingList.indexOf(updateItem) + 1;
        }
        return settingList;
    }

    /**
     * 获取数据
     */
    @Override
    public SettingItem getData(int position) {
        // An out-of-range position returns null instead of throwing, so callers must handle null,
        // including when initData has not run yet.
        if (position >= 0 && position < settingList.size()) {
            return settingList.get(position);
        }
        return null;
    }

    @Override
    public void logOut() {
        // Two callbacks are passed: the CommandCallback reports the overall logout result to the
        // view, and the IThirdLoginCallback handles removal of third-party authorization.
        mThirdLoginHelper.logout((SettingActivity2) mContext, new CommandCallback<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(String result) {
                mView.onLogoutSuccess();
            }

            @Override
            public void onFail(Exception e) {
                mView.onLogoutFailed();
                // The view is told about the failure before the stack trace is printed.
                e.printStackTrace();
            }
        }, new IThirdLoginCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart(ThirdConstants.ShareType share_media) {


            }

            @Override
            public void onComplete(ThirdConstants.ShareType share_media, int action, Map<String, String> map) {
                // The stored third-party login type is cleared only once the third-party side
                // reports completion.
                mThirdLoginHelper.clearThirdLoginType();
            }

            @Override
            public void onError(ThirdConstants.ShareType share_media, int action, Throwable throwable) {
                // A toast is shown only when the share type maps to a non-empty name; otherwise
                // the error is ignored silently.
                String name = ThirdConstants.getName(share_media);
                if (!TextUtils.isEmpty(name)) {
                    ToastHelper.showCustomToast(mContext, mContext.getString(R.string.logout_authdelete_failed));
                }
            }

            @Override
            public void onCancel(ThirdConstants.ShareType share_media, int action) {
                // Same rule as onError: a cancel on a share type with no name shows nothing.
                String name = ThirdConstants.getName(share_media);
                if (!TextUtils.isEmpty(name)) {
                    ToastHelper.showCustomToast(mContext, mContext.getString(R.string.logout_authdelete_cancel));
                }
            }
        });
    }

    @Override
    public void setProgress(int progress) {
        // The list view is fetched before the launch check, but it is only used when the update
        // row exists.
        ListView listView = mView.getListView();
        // The update row is absent when the app was started by another app.
        if (GlobalParams.fromOtherAppLaunch) {
            return;
        }
        // ListView.getChildAt counts only the rows currently attached, so the adapter position is
        // converted relative to the first visible row. A row scrolled out of view yields null.
        View view = listView.getChildAt(UPDATE_POSITION - listView.getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        // Assumes the attached row's layout contains tv_settings_item_status; the cast is to
        // TextView.
        TextView updateTextView = (TextView) view.findViewById(R.id.tv_settings_item_status);
        // The background and compound drawables are cleared so that only the percentage text
        // remains, drawn at 12 with the fixed green color.
        updateTextView.setBackground(null);
        updateTextView.setCompoundDrawables(null, null, null, null);
        updateTextView.setText(progress + "%");
        updateTextView.setTextSize(12);
        updateTextView.setTextColor(Color.parseColor("#92d93c"));
        // At 100 the status view is hidden entirely, so the final "100%" text set just above is
        // never seen.
        if (progress == 100) {
            updateTextView.setVisibility(View.GONE);
        }
    }

}
