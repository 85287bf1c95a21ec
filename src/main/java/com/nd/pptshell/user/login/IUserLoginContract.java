/*
 * Declares the login screen's model-view-presenter pair. The presenter fetches and caches a
 * session, runs the login and saves the user, while the view only reacts through hint, loading and
 * result callbacks.
 */
package com.nd.pptshell.user.login;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.model.SessionResult;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

/**
 * 登陆接口协议
 */

public interface IUserLoginContract {

    interface Presenter extends BasePresenter {
        SessionResult getSessionResult();
        void setSessionResult(UserLoginPresenter.OnSessionListener onSessionListener);
        /**
         * validType is forwarded to the account client as the identify code. needGetSession forces
         * a fresh session instead of reusing the cached one.
         */
        void goLogin(String userCode, String pwdOrCheckCode, String validType, boolean needGetSession);
        void saveUserInfoAndNotify(CurrentUser user, String account);
    }

    interface View extends BaseView<Presenter> {
        void setIdentify(SessionResult mSessionResult);
        void showLoginFailedHint(String msg);
        void hideHint();
        void showValidateView(boolean show);
        void showUserPhoto();
        void onLoginPrepare();
        void clearPwd();
        void clearAccount();
        void hideLoadingView();
        void onLoginSuccess();
        void onLoginFailed(String account, AccountException exception);

    }
}
