/*
 * Declares the host screen's presenter and view contract: the presenter runs an idle-check timer
 * that can be started, stopped and reset on user activity, and passes toolbar hiding and container
 * or image lookups through to the view.
 */
package com.nd.pptshell.mvpcontract;

import android.widget.FrameLayout;

import com.nd.pptshell.widget.HackImageView;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface HostFragmentContract {
    interface Presenter extends BasePresenter{

        void startUserOperaCheckTimer();

        void stopUserOperaCheckTimer();

        /**
         * 用户在翻页启动监听时间的10s内进行翻页，调用这个方法进行重置
         */
        void resetUserOperaLast();

        void hideToolbar();

        FrameLayout getContainer();

        HackImageView getImageView();
    }

    interface View extends BaseView<Presenter>{

        void hideToolBar();

        FrameLayout getContainer();

        HackImageView getImageView();
    }

}
