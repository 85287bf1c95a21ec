/*
 * Presenter behind the settings screen: it turns switch changes from the view into stored
 * preference flags and runs account logout through a third-party login helper. The view passed to
 * the constructor supplies the Activity that is used to build the helper and is the context for
 * every preference write and toast. Logout takes two steps: doLogout only asks the view for a
 * confirmation dialog, and logout(Activity) then runs the helper. The helper's callbacks log the
 * account result, clear the stored login type on completion, and show a toast on error or cancel.
 * unsubscribe releases the helper that the constructor created.
 */
package com.nd.pptshell.user.settings.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.thirdlogin.IThirdLoginCallback;
import com.nd.pptshell.thirdLogin.thirdlogin.ThirdLoginHelper;
import com.nd.pptshell.user.settings.ISettingActivityContract;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.Map;

/**
 * 设置界面Activity对应的presenter
 */

public class SettingActivityPresenter implements ISettingActivityContract.mPresenter {
    private ISettingActivityContract.mView settingView;
    private static final String Tag = "SettingActPresenter";
    /**
     * Created once per presenter from the view's Activity and released in unsubscribe.
     */
    private ThirdLoginHelper mThirdLoginHelper;

    public SettingActivityPresenter(ISettingActivityContract.mView view) {
        this.settingView = view;
        mThirdLoginHelper = new ThirdLoginHelper(view.getCurrentActivity());
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Releases the helper built in the constructor; subscribe sets nothing up, so this is the
        // only lifecycle work.
        mThirdLoginHelper.destroy();
    }

    @Override
    public void setDisplayOptions(boolean isChecked) {
        // Each branch does three things: it shows a toast, sets the in-memory ConstantUtils flag,
        // and persists the same value under enableDisplayOptions so the choice outlives the
        // process.
        if (isChecked) {
            settingView.showToast(settingView.getCurrentActivity().getString(R.string.setting_display_option_enable));
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = true;
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableDisplayOptions", true);
        } else {
            settingView.showToast(settingView.getCurrentActivity().getString(R.string.setting_display_option_disenable));
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = false;
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableDisplayOptions", false);
        }
    }

    @Override
    public void setQuickTransferPicOptions(boolean isChecked) {
        // The stored flag is the opposite of the switch state: checked writes false to
        // enableQtpOptions, and unchecked writes true.
        if (isChecked) {
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableQtpOptions", false);
        } else {
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableQtpOptions", true);
        }
    }

    @Override
    public void setQuickTransferVideoOptions(boolean isChecked) {
        // Uses the same inverted mapping as the picture option, under the key enableQtvOptions.
        if (isChecked) {
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableQtvOptions", false);
        } else {
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableQtvOptions", true);
        }
    }

    @Override
    public void setLocalPptOptions(boolean isChecked) {
        // Unlike the quick-transfer options, this key stores the switch state as it is.
        if (isChecked) {
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableLocalPptOptions", true);
        } else {
            PreferenceUtil.setValue(settingView.getCurrentActivity(), "enableLocalPptOptions", false);
        }
    }

    @Override
    public void doLogout() {
        // Only opens the confirmation dialog; the actual logout is done by logout(Activity).
        settingView.showLogoutDialog();
    }

    /**
     * 注销
     */
    @Override
    public void logout(Activity activity) {
        // Two callbacks are passed. The CommandCallback reports the account logout and only logs.
        // The IThirdLoginCallback reports the third-party side and is the one that changes state
        // or the UI.
        mThirdLoginHelper.logout(activity, new CommandCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(Tag, "账号退出成功");
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                Log.e(Tag, "账号退出失败", e);
            }
        }, new IThirdLoginCallback() {

            @Override
            public void onStart(ThirdConstants.ShareType share_media) {

            }

            @Override
            public void onComplete(ThirdConstants.ShareType share_media, int i, Map<String, String> map) {
                // Clears the remembered third-party platform only when revocation completes; error
                // and cancel leave it set.
                mThirdLoginHelper.clearThirdLoginType();
            }

            @Override
            public void onError(ThirdConstants.ShareType share_media, int i, Throwable throwable) {
                // The platform name starts the toast; if getName gives an empty or null name, no
                // toast is shown at all.
                String shareName = ThirdConstants.getName(share_media);
                if (!TextUtils.isEmpty(shareName)) {
                    settingView.showToast(shareName + App.context().getString(R.string.logout_authdelete_failed));
                }

            }

            @Override
            public void onCancel(ThirdConstants.ShareType share_media, int i) {
                String shareName = ThirdConstants.getName(share_media);
                if (!TextUtils.isEmpty(shareName)) {
                    settingView.showToast(shareName + App.context().getString(R.string.logout_authdelete_cancel));
                }
            }

        });

    }
}
