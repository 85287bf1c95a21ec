/*
 * Defines the contract between the user center screen's view and its presenter: the presenter
 * takes clicks, activity results and logout requests, and drives the view by pushing nickname,
 * account and avatar values, dialogs, toasts and loading state.
 */
package com.nd.pptshell.user.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public class IUserCenterContract {

    interface View extends BaseView<Presenter> {

        Context getContext();

        void setNicknameView(String name);

        void setAccount(String account);

        /**
         * Two overloads: the presenter passes a Uri after a freshly cropped avatar is uploaded,
         * and a path string for the stored head icon.
         */
        void setSculpture(Uri coverUri);

        void setSculpture(String filePath);

        void showUpdateHeaderDialog();

        void back();

        void showLogoutDialog();

        void showHeaderPreview();

        void onLogoutSuccess();

        void onLogoutFailed();

        void toast(String tip);

        /**
         * show loading dialog
         * @param msg:loading tip string
         */
        void showLoadingView(String msg);

        void hideLoadingView();
    }

    interface Presenter extends BasePresenter {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void clickUpdateHeader();

        void back();

        void updateData();

        void logout(Activity activity);

        void clickLogout();
    }
}
