/*
 * Pairs a main-menu presenter that loads user info and the local file list with a view that shows
 * login state, the file list, a toast and a loading indicator.
 */
package com.nd.pptshell.mvpcontract;

import android.support.v4.app.FragmentActivity;

import com.nd.pptshell.bean.FileInfo;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

public interface IMainMenuFragmentContract {
    interface mPresenter extends BasePresenter{
        void loadUserInfo();

        void loadLocalPPTList();

    }

    interface mView extends BaseView<mPresenter>{

        void notLogin();

        /**
         * Called with the user's name and head image URL once a logged-in user is found.
         */
        void hasLogin(String userName, String headUrl);

        FragmentActivity getCurrentActivity();

        void displayLocalPPT(List<FileInfo> fileList);

        void showToast();

        void showLoadProgress();

        void dismissLoadProgress();
    }
}
