/*
 * MVP contract for the settings screen: mView is what the presenter calls back into (activity,
 * toasts, logout dialog and outcome); mPresenter takes logout requests and each switch's new
 * value.
 */
package com.nd.pptshell.user.settings;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface ISettingActivityContract {
    interface mView extends BaseView<mPresenter>{

        FragmentActivity getCurrentActivity();

        void showToast(String msg);

        void showLogoutDialog();

        void onLogoutSuccess();

        void onLogoutFailed();
    }
    interface mPresenter extends BasePresenter{
        /**
         * SettingActivity calls logout from its dialog's confirm button and doLogout from the
         * logout button itself.
         */
        void logout(Activity activity);
        void doLogout();
        void setQuickTransferPicOptions(boolean isEnable);
        void setQuickTransferVideoOptions(boolean isEnable);
        void setLocalPptOptions(boolean isEnable);
        void setDisplayOptions(boolean isEnable);
    }
}
