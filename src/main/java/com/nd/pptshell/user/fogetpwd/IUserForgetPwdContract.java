/*
 * Declares the view and presenter halves of an MVP contract for a forgot-password form. The
 * presenter takes back and clear clicks and per-field input to verify: account, password, repeated
 * password and code. The view answers with matching clear, hide-hint and show-hint calls plus a
 * no-network notice. Both interfaces are package-private, so only classes in this package can
 * implement them.
 */
package com.nd.pptshell.user.fogetpwd;

import com.nd.sdp.imapp.fix.Hack;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public class IUserForgetPwdContract {
    public IUserForgetPwdContract() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    interface View extends BaseView<Presenter> {
        void back();

        void clearAccount();
        void hideAccountHint();
        void showAccountEmptyHint();
        void showAccountFormatHint();

        void clearPwd();
        void hidePwdHint();
        void showPwdEmptyHint();
        void showPwdFormatHint();

        void clearRepeatPwd();
        void hideRepeatPwdHint();
        void showRepeatPwdEmptyHint();
        void showRepeatPwdFormatHint();
        void showDistinctPwdHint();

        void clearCode();
        void hideCodeHint();
        void showCodeEmptyHint();

        void showWithoutNetwork();
    }

    /**
     * Unlike the void verify methods, sendCodeVerify and resetPwdVerify report a boolean back to
     * their caller.
     */
    interface Presenter extends BasePresenter {
        void back();

        void clickClearAccount();
        void verifyAccount(String account);

        void clickClearPwd();
        void verifyPwd(String pwd);

        void clickClearRepeatPwd();
        void verifyRepeatPwd(String repeatPwd);

        void clickClearCode();
        void verifyCode(String code);

        boolean sendCodeVerify(String account);
        boolean resetPwdVerify(String account, String pwd, String repeatPwd, String code);
    }

}
