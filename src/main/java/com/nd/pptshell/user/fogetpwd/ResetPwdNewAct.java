/*
 * Second step of the forgot-password flow, opened by ForgetPwdNewAct with the account to display,
 * the account to reset and whether it is an email account. Email accounts get a panel confirming
 * the reset mail, with a resend link and a button back to login. Other accounts get a
 * RegisterPanel in reset mode, whose listener callbacks drive loading, keyboard hiding and the
 * jump to login with the new password. A CountryCodeFragment shown in frame_content returns the
 * chosen code through onCodeChanged, and SoftKeyboardTool resizes the phone panel as the keyboard
 * shows and hides. onCreate reads the intent before building views because the title, panel setup
 * and panel visibility all depend on those fields.
 */
package com.nd.pptshell.user.fogetpwd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.user.EditHintAnimation;
import com.nd.pptshell.user.SoftKeyboardTool;
import com.nd.pptshell.user.UserSubmitButton;
import com.nd.pptshell.user.countrycode.CountryCodeFragment;
import com.nd.pptshell.user.countrycode.CountryCodeItem;
import com.nd.pptshell.user.fogetpwd.view.PartClickTextView;
import com.nd.pptshell.user.fogetpwd.view.ResetPwdTitleBar;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.user.register.view.RegisterPanel;
import com.nd.pptshell.user.uitls.UserHttpHelper;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

public class ResetPwdNewAct extends BaseActivity implements View.OnClickListener, CountryCodeFragment.OnFragmentListener {

    /**
     * Extra keys shared with ForgetPwdNewAct, which writes them when it starts this activity.
     */
    public static final String INTENT_DISPLAY_ACCOUNT = "displayAccount";
    public static final String INTENT_REAL_ACCOUNT = "realAccount";
    public static final String INTENT_IS_EMAIL = "isEmail";

    private Context context;
    private String realAccount;
    private String displayAccount;
    private boolean isEmail;

    private ResetPwdTitleBar titleBar;

    private View emailPanel;
    private PartClickTextView tvResendEmail;
    private UserSubmitButton completeEmailBtn;

    private RegisterPanel phonePanel;
    private CountryCodeFragment countryCodeFragment;

    public ResetPwdNewAct() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();
        initData();
        initView();
        resetUI();
    }

    private void initIntent() {
        context = this;
        Intent it = getIntent();
        realAccount = it.getStringExtra(INTENT_REAL_ACCOUNT);
        displayAccount = it.getStringExtra(INTENT_DISPLAY_ACCOUNT);
        // An empty or missing display value falls back to the account itself; a missing isEmail
        // extra means the phone panel is used.
        if (TextUtils.isEmpty(displayAccount)) {
            displayAccount = realAccount;
        }
        isEmail = it.getBooleanExtra(INTENT_IS_EMAIL, false);
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.pptshell_reset_pwd_act);
        titleBar = (ResetPwdTitleBar) findViewById(R.id.titleBar);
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

        // 以邮件重置密码的面板
        emailPanel = findViewById(R.id.reset_email_container);
        completeEmailBtn = (UserSubmitButton) findViewById(R.id.btn_complete_email);
        completeEmailBtn.setOnClickListener(this);
        tvResendEmail = (PartClickTextView) findViewById(R.id.tv_resend_email);
        tvResendEmail.addText(getString(R.string.reset_pwd_email_resent), Color.parseColor("#8cce37"), new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                sendEmailData();
            }
        });

        // 以手机号重置密码的面板
        phonePanel = (RegisterPanel) findViewById(R.id.reset_phone_container);
        phonePanel.setEmailRegister(false);
        phonePanel.setPanelType(RegisterPanel.PanelType.RESET);
        phonePanel.setRegisterListener(panelListener);
        // The panel gets the account to reset, not the display value.
        phonePanel.setResetPwdAccount(realAccount);

        setTitleViewStyle();

        // 软件盘工具，用于调整注册框位置等
        softKeyboardTool = new SoftKeyboardTool(this, keyboardListener);
    }

    /**
     * 根据注册的是邮箱还是手机，切换titleBar的样式
     */
    private void setTitleViewStyle() {
        // The email style shows the display value under the send-mail hint; the phone style sets
        // only the style.
        if (isEmail) {
            titleBar.setContent(getString(R.string.reset_pwd_send_email_hint));
            titleBar.setCurrentStyle(ResetPwdTitleBar.TitleBarStyle.RESET_EMAIL);
            titleBar.setContentDesc(displayAccount);
            completeEmailBtn.setText(R.string.reset_pwd_btn_reset_complete);
        } else {
            titleBar.setCurrentStyle(ResetPwdTitleBar.TitleBarStyle.RESET_INPUT_PHONE);
        }
    }

    private void resetUI() {
        // Exactly one of the two panels is left visible, chosen by isEmail; the phone panel's
        // submit button starts disabled.
        if (isEmail) {
            phonePanel.setVisibility(View.GONE);
            emailPanel.setVisibility(View.VISIBLE);
            completeEmailBtn.setText(R.string.reset_pwd_btn_reset_complete);
            completeEmailBtn.setEnabled(true);
            setCompleteEmailBtnEnable(true);
        } else {
            emailPanel.setVisibility(View.GONE);
            phonePanel.setVisibility(View.VISIBLE);
            phonePanel.setSubmitButtonText(getString(R.string.reset_pwd_btn_reset));
            phonePanel.setRegisterBtnEnable(false);
        }
    }


    private void setCompleteEmailBtnEnable(boolean isEnable) {
        completeEmailBtn.setEnabled(isEnable);
        completeEmailBtn.setClickable(isEnable);
        // Enabled gives the button a shadow of radius 6 shifted 2 down; disabled sets radius 0.
        if (isEnable) {
            completeEmailBtn.setShadowLayer(6f, 0f, 2f, Color.parseColor("#5cb101"));
        } else {
            completeEmailBtn.setShadowLayer(0f, 0f, 0f, 0xffffffff);
        }
    }

    @Override
    public void onClick(View v) {
        // The complete button opens login without finishing this activity; with
        // FLAG_ACTIVITY_CLEAR_TOP, if a login activity is already in the task, the activities
        // above it, this one included, are closed.
        if (v == completeEmailBtn) {
            gotoLogin();
        }
    }

    private void sendEmailData() {
        // Resending does nothing when the account is empty and uses the same server call as
        // ForgetPwdNewAct.doReset; success is silent, while failure shows the server message as a
        // toast.
        if (!TextUtils.isEmpty(realAccount)) {
            if (!NetworkUtils.isNetConnected(context)) {
                ToastHelper.showShortToast(context, R.string.toast_notwork_disable);
            } else {
                showLoading("");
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
                            ToastHelper.showShortToast(context, errMsg);
                            return;
                        }
                    }
                });
            }
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private RegisterPanel.RegisterPanelListener panelListener = new RegisterPanel.RegisterPanelListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCheckCodeComplete(String phoneNum) {
            CommonUtils.hideSoftInput(ResetPwdNewAct.this);
        }

        // onRegisterStart and onRegisterEnd bracket the panel's request with the loading
        // indicator.
        @Override
        public void onRegisterStart() {
            showLoading("");
        }

        @Override
        public void onRegisterEnd() {
            hideLoading();
        }

        // On success, login opens with the phone number and new password as extras plus a custom
        // button text, and finish removes this screen.
        @Override
        public void registerSuc(String phoneNum, String pwd) {
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.putExtra("user_account", phoneNum);
            intent.putExtra("user_pwd", pwd);
            intent.putExtra("btn_text", getString(R.string.reset_pwd_phone_suc_btn));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        @Override
        public void registerFail(String prag1, String prag2, String prag3) {

        }

        @Override
        public void onLegalClick() {

        }

        @Override
        public void focusOn(int scrollHeight) {
            // Hands the panel's requested scroll offset to SoftKeyboardTool and has it scroll the
            // scroll_view.
            softKeyboardTool.setScrollTo(scrollHeight);
            softKeyboardTool.setFocusTO((ScrollView) findViewById(R.id.scroll_view));
        }

        @Override
        public void animationOnHint(TextView fixHint) {
            // The hint animation runs only while the keyboard is showing, with the same values as
            // ForgetPwdNewAct uses.
            if (softKeyboardTool.isKeyBoardShow()) {
                EditHintAnimation animation = new EditHintAnimation(fixHint);
                animation.animHintLocationY(40f, 0f);
                animation.animHintSize(1.16f, 1.0f);
                animation.animHintColor("#6f6455", "#a69d8b");
                animation.start();
            }
        }

        @Override
        public void onClickCountryCode() {
            goCountryCode();
        }
    };

    private SoftKeyboardTool softKeyboardTool;
    private SoftKeyboardTool.SoftKeyboardListener keyboardListener = new SoftKeyboardTool.SoftKeyboardListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onKeyboardShow() {
            // The casts require btn_register to sit in a LinearLayout and the phone panel in a
            // RelativeLayout; any other parent in the layout throws ClassCastException.
            View v = findViewById(R.id.btn_register);
            LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams) v.getLayoutParams();
            // With the keyboard up the button's top margin drops to 35dp and the panel shrinks to
            // the scroll height SoftKeyboardTool reports; onKeyboardHide restores 115dp and full
            // height.
            btnLP.topMargin = DensityUtil.dip2px(ResetPwdNewAct.this, 35f);
            v.setLayoutParams(btnLP);

            RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) phonePanel.getLayoutParams();
            scrollLP.height = softKeyboardTool.getScrollViewHeight();
            phonePanel.setLayoutParams(scrollLP);
        }

        @Override
        public void onKeyboardHide() {
            View v = findViewById(R.id.btn_register);
            LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams) v.getLayoutParams();
            btnLP.topMargin = DensityUtil.dip2px(ResetPwdNewAct.this, 115f);
            v.setLayoutParams(btnLP);

            RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) phonePanel.getLayoutParams();
            scrollLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            phonePanel.setLayoutParams(scrollLP);
        }

        // Fixed dp sizes of the title area and one input row, converted to pixels for
        // SoftKeyboardTool.
        @Override
        public int titleHeight() {
            return DensityUtil.dip2px(ResetPwdNewAct.this, 107f);
        }

        @Override
        public int editorHeight() {
            return DensityUtil.dip2px(ResetPwdNewAct.this, 60f);
        }
    };


    public void goCountryCode() {
        // The fragment is created and wired once, then reused; replace shows it in frame_content
        // in place of whatever was there.
        if (countryCodeFragment == null) {
            countryCodeFragment = new CountryCodeFragment();
            countryCodeFragment.setOnFragmentListener(this);
        }
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, countryCodeFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onBack() {
        // Removes the fragment directly; no back stack entry was added, so none is popped.
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(countryCodeFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCodeChanged(CountryCodeItem item) {
        // The chosen code is applied to the phone panel before the picker is closed.
        phonePanel.setCountryCode(item);
        onBack();
    }
}
