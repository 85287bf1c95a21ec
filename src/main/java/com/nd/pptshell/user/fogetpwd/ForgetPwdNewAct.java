/*
 * First step of the forgot-password flow: the user enters an account, which is checked locally and
 * then on the server before the flow moves to ResetPwdNewAct. Typing enables the next button only
 * while the field is non-empty. The button or any keyboard action calls doNext, which validates
 * the text, checks the network and asks UserHttpHelper.checkAccount whether the account exists.
 * For an existing email account doReset first asks the server to send a reset mail; other accounts
 * go straight to the reset screen. The loading indicator shown before the server check is hidden
 * on each callback path, and this activity finishes when it hands over.
 */
package com.nd.pptshell.user.fogetpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.user.EditHintAnimation;
import com.nd.pptshell.user.UserSubmitButton;
import com.nd.pptshell.user.register.view.UserEditView;
import com.nd.pptshell.user.register.view.UserRegTitleBar;
import com.nd.pptshell.user.uitls.UserHttpHelper;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.sdp.imapp.fix.Hack;

public class ForgetPwdNewAct extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Context context;
    private UserEditView accountView;
    private UserRegTitleBar titleBar;
    private UserSubmitButton btnNext;
    private View stepOneLayout;

    public ForgetPwdNewAct() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    private void init() {
        context = this;
    }


    private void initView() {
        setContentView(R.layout.pptshell_forget_pwd_act);
        titleBar = (UserRegTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.forget_pwd_title));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stepOneLayout = findViewById(R.id.forget_step_one);
        accountView = (UserEditView) findViewById(R.id.account_edit);
        accountView.setEditStyle(UserEditView.EditStyle.ACCOUNT_EMAIL);
        accountView.setLeftIcon(R.drawable.img_login_account);
        accountView.setEditHit(getString(R.string.forget_pwd_account_hint));
        accountView.setTextChangeHint(getString(R.string.forget_pwd_account_hint));
        accountView.addTextChangedListener(this);
        // When the field gains focus while still empty the hint is animated; losing focus, or
        // gaining it with text present, does nothing.
        accountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (accountView.getText().isEmpty()) {
                        animationOnHint(accountView.getHintView());
                    }
                }
            }
        });
        accountView.getEdText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, submits; this bypasses the disabled
                // next button, which is why doNext repeats its own empty check.
                doNext();
                return true;
            }
        });

        btnNext = (UserSubmitButton) findViewById(R.id.btn_next);
        // The button starts disabled because the field starts empty; afterTextChanged then keeps
        // it in step with the text.
        btnNext.setEnabled(false);
        btnNext.setClickable(false);
        btnNext.setOnClickListener(this);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked here; the format is checked later in doNext.
        if (TextUtils.isEmpty(s.toString())) {
            btnNext.setEnabled(false);
            btnNext.setClickable(false);
        } else {
            btnNext.setEnabled(true);
            btnNext.setClickable(true);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == btnNext) {
            doNext();
        }
    }

    private void doNext() {
        final String account = accountView.getText();
        // Non-empty text without "@" passes this check as it is, while text with "@" passes only
        // if CommonUtils.isEmail accepts it.
        if (account.isEmpty() || (account.contains("@") && !CommonUtils.isEmail(account))) {
            accountView.setErrText(getString(R.string.forget_pwd_account_error));
            // After an error the button stays disabled until the user edits the text, which
            // re-enables it through afterTextChanged.
            btnNext.setEnabled(false);
            btnNext.setClickable(false);
            return;
        }
        // Without a network the error shows in the field and no loading indicator is started.
        if (!NetworkUtils.isNetConnected(context)) {
            accountView.setErrText(getString(R.string.toast_notwork_disable));
        } else {
            showLoading("");
            // 服务器校验用户是否存在
            UserHttpHelper.checkAccount(account, new UserHttpHelper.CheckAccountCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void callBack(String realAccount, boolean isExist, boolean isEmail) {
                    // For a missing account the first callback argument becomes the error text,
                    // with the generic account error used when it is empty.
                    if (!isExist) {
                        hideLoading();
                        btnNext.setEnabled(false);
                        btnNext.setClickable(false);
                        String error = TextUtils.isEmpty(realAccount) ? getString(R.string.forget_pwd_account_error) : realAccount;
                        accountView.setErrText(error);
                        return;
                    }

                    // The server's account string goes on as the display value and the text the
                    // user typed as the account itself, so the reset mail and the reset screen use
                    // the typed text.
                    doReset(isEmail, realAccount, account);
                }
            });
        }
    }

    /**
     * Expects loading to be showing and hides it on every branch. Email accounts request the reset
     * mail first and change screen only if that succeeds; a failure leaves the user here with the
     * server message or a generic error.
     */
    private void doReset(boolean isEmail, String displayAccount, final String realAccount) {

        if (isEmail) {
            // 调用接口，发送重置密码邮件
            UserHttpHelper.resetPwdByEmail(realAccount, new UserHttpHelper.UserRequestCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void callBack(boolean isSuc, String errMsg, String errCod) {
                    hideLoading();
                    if (!isSuc) {
                        String error = TextUtils.isEmpty(errMsg) ? getString(R.string.forget_pwd_account_error) : errMsg;
                        accountView.setErrText(error);
                        return;
                    }
                    gotoResetAct(isEmail, displayAccount, realAccount);
                }
            });
        } else {
            hideLoading();
            gotoResetAct(isEmail, displayAccount, realAccount);
        }
    }

    /**
     * Display text falls back to the typed account when the server gave none; finishing here keeps
     * Back from returning to this step.
     */
    private void gotoResetAct(boolean isEmail, String displayAccount, String realAccount) {
        String display = TextUtils.isEmpty(displayAccount) ? realAccount : displayAccount;
        Intent it = new Intent(context, ResetPwdNewAct.class);
        it.putExtra(ResetPwdNewAct.INTENT_DISPLAY_ACCOUNT, display);
        it.putExtra(ResetPwdNewAct.INTENT_REAL_ACCOUNT, realAccount);
        it.putExtra(ResetPwdNewAct.INTENT_IS_EMAIL, isEmail);
        startActivity(it);
        finish();
    }


    /**
     * Moves the hint's Y offset from 40 to 0, scales it from 1.16 to 1.0 and shifts its colour
     * between two fixed values.
     */
    public void animationOnHint(TextView view) {
        EditHintAnimation animation = new EditHintAnimation(view);
        animation.animHintLocationY(40f, 0f);
        animation.animHintSize(1.16f, 1.0f);
        animation.animHintColor("#6f6455", "#a69d8b");
        animation.start();
    }


}
