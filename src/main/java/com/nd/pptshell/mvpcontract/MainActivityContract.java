/*
 * Contract for the main activity: a presenter with an avatar update hook, and a view that shows
 * toasts from a string or an int.
 */
package com.nd.pptshell.mvpcontract;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface MainActivityContract {

    interface Presenter extends BasePresenter{
        void updateUserAvater();

    }

    interface View extends BaseView<Presenter>{

        void toast(String content);

        void toast(int blogId);
    }

}
