/*
 * Drives the second step of a password reset for the account passed in by the Intent, in either an
 * email mode or a phone mode chosen by a boolean extra. onCreate reads the extras, then sendData
 * starts the request at once: a reset email, or an SMS code for the phone. Only after that are the
 * views bound and shown for the chosen mode. Email mode only offers a resend link and a button
 * back to login. Phone mode collects a check code, a new password and its confirmation, checks
 * them in form order, calls resetPwdByPhone and on success opens the login screen prefilled with
 * the account and new password.
 */
package com.nd.pptshell.user.fogetpwd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.user.EditHintAnimation;
import com.nd.pptshell.user.SoftKeyboardTool;
import com.nd.pptshell.user.UserSubmitButton;
import com.nd.pptshell.user.fogetpwd.view.PartClickTextView;
import com.nd.pptshell.user.fogetpwd.view.ResetPwdTitleBar;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.user.register.view.CheckCodeInputView;
import com.nd.pptshell.user.register.view.UserEditView;
import com.nd.pptshell.user.uitls.UserHttpHelper;
import com.nd.pptshell.util.AppUtils;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.Locale;

/**
 * Acts as the click, text, focus and check-code listener for its own views, so each shared
 * callback tells views apart by identity (v == completeBtn and so on).
 */
public class ResetPwdNewAct1 extends BaseActivity implements View.OnClickListener,TextWatcher,View.OnFocusChangeListener
        ,CheckCodeInputView.CheckCodeListener{
    /**
     * Extra keys read by initIntent. Only the real account is required for any request to be sent,
     * and a missing email flag means phone mode.
     */
    public static final String INTENT_REAL_ACCOUNT = "realAccount";
    public static final String INTENT_DISPLAY_ACCOUNT = "displayAccount";
    public static final String INTENT_IS_EMAIL = "isEmail";
    /**
     * realAccount is the value sent to every server call. displayAccount is only shown in the
     * title bar and falls back to realAccount when its extra is absent.
     */
    private String realAccount,displayAccount;
    /**
     * isEmail picks the page, the title style and the request made by sendData. isKeyBoardShow
     * holds the keyboard state last seen by adjustWindow, so the title style is switched only when
     * that state changes.
     */
    private boolean isEmail,isKeyBoardShow;
    private Context context;
    private ResetPwdTitleBar titleBar;
    private PartClickTextView tvResendEmail,tvResendPhone;
    private UserSubmitButton completeEmailBtn,completeBtn;
    private ScrollView phoneLayout;
    private UserEditView countryView,accountView,checkCodeView,pwdView,confirmPwdView;
    private TextView tvPhoneErrView;
    private SoftKeyboardTool softKeyboardTool;
    private View currentFocus;

    public ResetPwdNewAct1() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initIntent must run first because sendData, initView and resetUI all read
        // isEmail or realAccount, and resetUI needs the views that initView finds. The callbacks
        // of sendData use tvResendPhone, which is only assigned inside initView.
        super.onCreate(savedInstanceState);
        initIntent();
        sendData();
        initView();
        resetUI();
        // Built after the views exist because its callbacks resize completeBtn and phoneLayout.
        // The title and editor heights below are converted from dp to pixels for the tool's scroll
        // math.
        softKeyboardTool = new SoftKeyboardTool(this,new SoftKeyboardTool.SoftKeyboardListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onKeyboardShow() {
                /**
                 * 添加键盘弹起的时候，需要的响应改变
                 */
                LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams) completeBtn.getLayoutParams();
                // While the keyboard is up, the gap above the reset button drops from 50dp to 20dp
                // and the scroll view gets a fixed height from the tool, so the focused field can
                // be scrolled into the space left above the keyboard.
                btnLP.topMargin = DensityUtil.dip2px(ResetPwdNewAct1.this,20);
                completeBtn.setLayoutParams(btnLP);

                RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) phoneLayout.getLayoutParams();
                scrollLP.height = softKeyboardTool.getScrollViewHeight();
                phoneLayout.setLayoutParams(scrollLP);
            }

            @Override
            public void onKeyboardHide() {
                /**
                 * 添加键盘消失时，需要的响应改变
                 */
                LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams) completeBtn.getLayoutParams();
                // Undoes onKeyboardShow: the 50dp gap comes back and the scroll view fills its
                // parent again.
                btnLP.topMargin = DensityUtil.dip2px(ResetPwdNewAct1.this,50);
                completeBtn.setLayoutParams(btnLP);

                RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) phoneLayout.getLayoutParams();
                scrollLP.height = ViewGroup.LayoutParams.MATCH_PARENT;//与RelativeLayout布局相关
                phoneLayout.setLayoutParams(scrollLP);
            }

            @Override
            public int titleHeight() {
                return DensityUtil.dip2px(ResetPwdNewAct1.this,107); //title高度为107dp
            }

            @Override
            public int editorHeight() {
                return DensityUtil.dip2px(ResetPwdNewAct1.this,60); //输入框高度为60dp
            }
        });
    }

    private void initIntent(){
        context = this;
        Intent intent = getIntent();
        // realAccount may be null here. sendData then returns without any request, and the phone
        // reset later sends null as the account.
        realAccount = intent.getStringExtra(INTENT_REAL_ACCOUNT);
        displayAccount = intent.getStringExtra(INTENT_DISPLAY_ACCOUNT);
        if (displayAccount == null) {
            displayAccount = realAccount;
        }
        isEmail = intent.getBooleanExtra(INTENT_IS_EMAIL,false);
    }

    private void initView(){
        // Must come before any findViewById below, or every lookup returns null.
        setContentView(R.layout.pptshell_reset_pwd_act);
        /**
         * 1、初始化titleBar
         * 2、初始化邮箱页面
         * 3、加载根据语言加载Country
         * 4、初始化country、账号、验证码、密码和确认密码
         * 5、控制错误信息显示
         * 6、配置焦点监听
         * 7、配置文本监听
         * 8、设置Title界面风格
         */

        // 1、初始化titleBar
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
                // Back in the title bar just closes this screen and returns to whatever is under
                // it in the back stack.
                ResetPwdNewAct1.this.finish();
            }
        });
        //2、初始化邮箱页面
        completeBtn = (UserSubmitButton) findViewById(R.id.btn_complete);
        completeBtn.setOnClickListener(this);

        completeEmailBtn = (UserSubmitButton) findViewById(R.id.btn_complete_email);
        completeEmailBtn.setOnClickListener(this);

        tvResendEmail = (PartClickTextView) findViewById(R.id.tv_resend_email);
        // The email resend link calls sendData again, which in email mode asks the server for
        // another reset email for realAccount.
        tvResendEmail.addText(getString(R.string.reset_pwd_email_resent), Color.parseColor("#8cce37"), new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                sendData();
            }
        });

        phoneLayout = (ScrollView) findViewById(R.id.phone_layout);//获取整体输入框布局

        //3、加载根据语言加载Country
        String country;
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        // The stored app language wins, and the device locale is used only when none is stored.
        // Only the exact code "zh" selects the Chinese-named key: "zh" reads COUNTRY, while "en"
        // or "fr" read COUNTRY_EN with the default "China".
        String languageType = PreferenceCache.getLanguageType(AppUtils.getAppContext());
        if(languageType == null) {
            languageType = Locale.getDefault().getLanguage();
        }
        if (languageType.equals("zh")) {
            country = sharedPreferencesUtil.getString("COUNTRY", "中国");
        } else {
            country = sharedPreferencesUtil.getString("COUNTRY_EN", "China");
        }
        // The stored country code, "+86" if none was saved, is handed to the account field for
        // display.
        String countryCode = sharedPreferencesUtil.getString("COUNTRY_CODE", "+86");

        // 4、初始化country、账号、验证码、密码和确认密码
        //国家
        countryView = (UserEditView) findViewById(R.id.country_v);
        countryView.setEditStyle(UserEditView.EditStyle.COUNTRY);
        countryView.setLeftIcon(R.drawable.icon_country);
        countryView.setText(country);
        countryView.setEditHit("");
        countryView.setTextChangeHint("");
        countryView.setRightBtnListener(new View.OnClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
            }
        });
        //账户
        accountView = (UserEditView) findViewById(R.id.account_v);
        accountView.setEditStyle(UserEditView.EditStyle.ACCOUNT_PHONE);
        accountView.setCountryCode(countryCode);
        accountView.setLeftIcon(R.drawable.img_register_phone);
        accountView.setEditHit(context.getResources().getString(R.string.register_et_phonenum));
        accountView.setTextChangeHint(context.getResources().getString(R.string.register_et_phonenum));
        //验证
        checkCodeView = (UserEditView) findViewById(R.id.check_code_v);
        checkCodeView.setEditStyle(UserEditView.EditStyle.CHECK_CODE);
        checkCodeView.setLeftIcon(R.drawable.img_register_validate);
        checkCodeView.setEditHit(context.getResources().getString(R.string.register_checkcode_hint));
        checkCodeView.setTextChangeHint(context.getString(R.string.register_checkcode_hint));
        checkCodeView.setRightBtnText(context.getResources().getString(R.string.register_check_code_btn_text));
        checkCodeView.setRightBtnListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The code button asks for an SMS code for whatever is typed in accountView, not
                // for realAccount.
                doSendCheckCode();
            }
        });
        // Starts enabled. startCountDownCheckCode disables it while its 60-second timer runs.
        checkCodeView.setRightBtnEnable(true);
        //密码
        pwdView = (UserEditView) findViewById(R.id.pwd_view);
        pwdView.setEditStyle(UserEditView.EditStyle.PWD);
        pwdView.setLeftIcon(R.drawable.img_login_pwd);
        pwdView.setTextChangeHint(getString(R.string.register_pwd_hint));
        pwdView.setEditHit(getString(R.string.login_pwd));
        //确认密码
        confirmPwdView = (UserEditView) findViewById(R.id.confirm_pwd_view);
        confirmPwdView.setEditStyle(UserEditView.EditStyle.PWD);
        confirmPwdView.setLeftIcon(R.drawable.img_pwd_confirm);
        confirmPwdView.setEditHit(getString(R.string.register_tv_cfmpwd));
        confirmPwdView.setTextChangeHint(getString(R.string.register_confirm_pwd_hint));
        //点击重新发送的widget
        tvResendPhone = (PartClickTextView) findViewById(R.id.tv_resend_phone);
        //错误信息显示的标题
        tvPhoneErrView = (TextView) findViewById(R.id.tv_phone_errview);

        // 6、配置焦点监听
        pwdView.setOnFocusChangeListener(this);
        confirmPwdView.setOnFocusChangeListener(this);
        checkCodeView.setOnFocusChangeListener(this);

        // 7、配置文本监听
        pwdView.addTextChangedListener(this);
        confirmPwdView.addTextChangedListener(this);
        checkCodeView.addTextChangedListener(this);

        // 8、设置Title界面风格
        setTitleViewStyle();

        // Watches layout changes to detect the keyboard, but only in phone mode, because email
        // mode has no input form.
        dealSoftInput();
    }

    /**
     * Chooses the title text and style by mode. completeEmailBtn gets its text here and again in
     * resetUI, so both places must change together.
     */
    private void setTitleViewStyle(){
        if(isEmail){
            titleBar.setContent(getString(R.string.reset_pwd_send_email_hint));
            titleBar.setCurrentStyle(ResetPwdTitleBar.TitleBarStyle.RESET_EMAIL);
            completeEmailBtn.setText(R.string.reset_pwd_btn_reset_complete);
        }else{
            titleBar.setContent(getString(R.string.reset_pwd_send_phone_hint));
            titleBar.setCurrentStyle(ResetPwdTitleBar.TitleBarStyle.RESET_PHONE);
        }
        // The title shows displayAccount, so a masked or formatted value can be shown while
        // realAccount is what gets sent.
        titleBar.setContentDesc(displayAccount);
    }

    private void resetUI(){
        // Email mode hides the whole phone form and shows the resend link plus an always-enabled
        // button that leads to login.
        if(isEmail){
            phoneLayout.setVisibility(View.GONE);

            tvResendEmail.setVisibility(View.VISIBLE);
            completeEmailBtn.setVisibility(View.VISIBLE);
            completeEmailBtn.setText(R.string.reset_pwd_btn_reset_complete);
            completeEmailBtn.setEnabled(true);
            setCompleteEmailBtnEnable(true);
        }else{
            // Phone mode starts with the reset button disabled. afterTextChanged enables it once
            // all three input fields hold text.
            phoneLayout.setVisibility(View.VISIBLE);
            tvResendEmail.setVisibility(View.GONE);
            completeEmailBtn.setVisibility(View.GONE);
            completeBtn.setText(R.string.reset_pwd_btn_reset);
            setCompleteBtnEnable(false);
        }
    }

    /**
     * Validates the account text for the current mode, passing false so an empty field also shows
     * an error. It then checks the network, shows an info line and starts the button countdown on
     * success, or puts the server message under the account field on failure.
     */
    private void doSendCheckCode() {
        String accountStr =  accountView.getText() ;
        boolean isSuc = isEmail ? validateEmail(false) : validatePhone(false);
        if(isSuc){
            if(!NetworkUtils.isNetConnected(context)){
                ToastHelper.showShortToast(context, R.string.toast_notwork_disable);
                return;
            }
            // The country code sent here is the literal "+86" and not the countryCode read in
            // initView.
            UserHttpHelper.requestSmsCode(accountStr, SMSOpType.RESETPWD,
                    "+86", new UserHttpHelper.UserRequestCallBack() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void callBack(boolean isSuc, String errMsg, String errCode) {
                            if (isSuc) {
                                accountView.setInfoText(context.getResources().getString(R.string.register_send_checkcode_suc));
                                startCountDownCheckCode();
                            } else {
                                accountView.setErrText(errMsg);
                            }
                        }
                    });
        }
    }

    private void startCountDownCheckCode(){
        // Counts down 60000 ms in 1000 ms steps. Each tick keeps the code button disabled and
        // dimmed to 0.6 and shows the whole seconds left, for example 45300 ms left gives "45".
        // Android's CountDownTimer delivers a first tick right after start, so the button locks at
        // once.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                checkCodeView.setRightBtnAlpha(0.6f);
                checkCodeView.setRightBtnEnable(false);
                checkCodeView.setRightBtnText(millisUntilFinished/1000 + "");
            }

            @Override
            public void onFinish() {
                // When time runs out, the button is enabled again at full opacity with a "send
                // again" label.
                checkCodeView.setRightBtnEnable(true);
                checkCodeView.setRightBtnAlpha(1.0f);
                checkCodeView.setRightBtnText(context.getResources().getString(R.string.forget_pwd_send_again));
            }
        };
        countDownTimer.start();
    }

    /**
     * Returns true only for non-empty text that passes isMobileNumber. With isOnFocusChange true
     * an empty field returns false silently, but a badly formatted number still shows its error.
     */
    private boolean validatePhone(boolean isOnFocusChange){
        boolean isSuc = false;
        //手机号验证
        String phoneNum = accountView.getText();
        if(TextUtils.isEmpty(phoneNum)){
            if(!isOnFocusChange){
                accountView.setErrText(context.getResources().getString(R.string.register_et_phonenum));
            }
        }else{
            if(!CommonUtils.isMobileNumber(phoneNum)){
                accountView.setErrText(context.getResources().getString(R.string.login_tv_phone_format_wrong));
            }else{
                isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Same pattern as validatePhone, using isEmail and the email messages. Both methods read
     * accountView.
     */
    private boolean validateEmail(boolean isOnFocusChange){
        boolean isSuc = false;
        //邮箱地址验证
        String email = accountView.getText();
        if(TextUtils.isEmpty(email)){
            if(!isOnFocusChange){
                accountView.setErrText(context.getResources().getString(R.string.register_et_email_hint));
            }
        }else{
            if(!CommonUtils.isEmail(email)){
                accountView.setErrText(context.getResources().getString(R.string.register_et_email_error));
            }else{
                isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Starts the 60-second countdown shown in tvResendPhone after an SMS was sent by sendData.
     * Each tick formats the seconds left into the timer string and dims the text, and the end
     * swaps in the resend link.
     */
    private void startCountDown(){
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tvResendPhone.setText(getString(R.string.reset_pwd_phone_timer, millisUntilFinished/1000));
                tvResendPhone.setAlpha(0.6f);
            }

            @Override
            public void onFinish() {
                setResendPhoneText();
            }
        };
        countDownTimer.start();
    }

    /**
     * Puts back the plain trouble message at full opacity and appends a clickable resend part.
     * Clicking it calls sendData, which requests a new SMS for realAccount and restarts
     * startCountDown if that works. It is used both after the countdown ends and straight after a
     * failed SMS request.
     */
    private void setResendPhoneText(){
        tvResendPhone.setText(R.string.reset_pwd_phone_meet_trouble);
        tvResendPhone.setAlpha(1.0f);
        tvResendPhone.addText(getString(R.string.reset_pwd_phone_resent), Color.parseColor("#8cce37"), new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                sendData();
            }
        });
    }

    /**
     * Enabled and clickable are always set together. An enabled button gets a shadow of radius 6
     * offset 2px down, and a disabled one gets radius 0, which removes it.
     * setCompleteEmailBtnEnable does the same for the email button.
     */
    private void setCompleteBtnEnable(boolean enable){
        completeBtn.setEnabled(enable);
        completeBtn.setClickable(enable);
        if(enable){
            completeBtn.setShadowLayer(6, 0, 2, Color.parseColor("#5cb101"));
        }else{
            completeBtn.setShadowLayer(0, 0, 0, Color.WHITE);
        }
    }

    private void setCompleteEmailBtnEnable(boolean enable){
        completeEmailBtn.setEnabled(enable);
        completeEmailBtn.setClickable(enable);
        if(enable){
            completeEmailBtn.setShadowLayer(6, 0, 2, Color.parseColor("#5cb101"));
        }else{
            completeEmailBtn.setShadowLayer(0, 0, 0, Color.WHITE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all three watched fields, so it rechecks all three on every edit no matter
        // which one changed. Only emptiness is tested here. Length, format and match rules wait
        // until doResetPwd.
        if(!TextUtils.isEmpty(pwdView.getText()) && !TextUtils.isEmpty(confirmPwdView.getText())
                && !TextUtils.isEmpty(checkCodeView.getText())){
            setCompleteBtnEnable(true);
        }else{
            setCompleteBtnEnable(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reacts only when a field gains focus and ignores losing it. Focusing a field checks the
        // field before it in form order: confirmation checks the password, and the code field
        // checks the confirmation. Each field also sets its scroll index, 0 for password, 1 for
        // confirmation and 2 for code.
        if(hasFocus) {
            currentFocus = v;
            if (v == confirmPwdView) {
                validatePwd();
                softKeyboardTool.setScrollTo(1);
                // The hint animates only while the focused field is empty, because a filled field
                // has no hint showing.
                if(confirmPwdView.getText().isEmpty()){
                    animationOnHint(confirmPwdView.getHintView());
                }
            } else if (v == checkCodeView) {
                validateConfirmPwd();
                softKeyboardTool.setScrollTo(2);
            } else if (v == pwdView){
                softKeyboardTool.setScrollTo(0);
                if(pwdView.getText().isEmpty()){
                    animationOnHint(pwdView.getHintView());
                }
            }
            // Runs for all three fields after the scroll index has been chosen, handing the scroll
            // view to the keyboard tool.
            softKeyboardTool.setFocusTO(phoneLayout);
        }
    }

    /**
     * hint输入框动画处理
     */
    public void animationOnHint(TextView view) {
        // Animates only while the tool reports the keyboard as shown. The hint moves from 40 to 0
        // on Y, scales from 1.16 to 1, and fades between the two given colors.
        if(softKeyboardTool.isKeyBoardShow()){
            EditHintAnimation editHintAnimation = new EditHintAnimation(view);
            editHintAnimation.animHintLocationY(40,0);
            editHintAnimation.animHintSize(1.16f,1f);
            editHintAnimation.animHintColor("#6f6455", "#a69d8b");
            editHintAnimation.start();
        }
    }

    /**
     * The reset button runs the phone reset. The email screen's button only goes to the login
     * screen, because no reset call is made from this screen in email mode.
     */
    @Override
    public void onClick(View v) {
        if(v == completeBtn){
            doResetPwd();
        }else if(v == completeEmailBtn){
            gotoLogin();
        }
    }

    /**
     * Called by the check-code input when entry is finished. It hides the soft keyboard.
     */
    @Override
    public void onComplete(String content) {
        CommonUtils.hideSoftInput(this);
    }

    private void dealSoftInput(){
        if(!isEmail){
            final View rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            // The listener runs on every layout pass of the content view, so adjustWindow must be
            // cheap and must change the title only when the keyboard state flips.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onGlobalLayout() {
                    adjustWindow();
                }
            });
        }
    }

    /**
     * Estimates the keyboard height as the root view's height minus the visible frame's height, in
     * pixels. Any gap of 400 or less counts as no keyboard. For example, root 1920 with 1000
     * visible gives 920, so the title switches to RESET_INPUT_PHONE. Root 1920 with 1800 visible
     * gives 120, which becomes 0 and restores RESET_PHONE.
     */
    private void adjustWindow() {
        Rect r = new Rect();
        View rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getWindowVisibleDisplayFrame(r);

        //虚拟键盘的高度
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        if (heightDiff <= 400) {
            heightDiff = 0;
        }

        if (heightDiff == 0) {
            if (isKeyBoardShow) {
                titleBar.setCurrentStyle(ResetPwdTitleBar.TitleBarStyle.RESET_PHONE);
                isKeyBoardShow = false;
            }
        } else if (heightDiff > 0) {
            if (!isKeyBoardShow) {
                titleBar.setCurrentStyle(ResetPwdTitleBar.TitleBarStyle.RESET_INPUT_PHONE);
                isKeyBoardShow = true;
            }
        }
    }

    private boolean validatePwd(){
        boolean isSuc = false;
        String pwdStr = pwdView.getText();
        // Every failure shows the same message. Length must be 6 to 20 inclusive, so 5 characters
        // fail and 20 pass, and then isPassword must also accept the text.
        if(TextUtils.isEmpty(pwdStr)){
            pwdView.setErrText(getString(R.string.register_pwd_err_hint));
        }else {
            if(pwdStr.length() < 6 || pwdStr.length() > 20 ){
                pwdView.setErrText(getString(R.string.register_pwd_err_hint));
            }else {
                if(!CommonUtils.isPassword(pwdStr)){
                    pwdView.setErrText(getString(R.string.register_pwd_err_hint));
                }else {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    private boolean validateConfirmPwd(){
        boolean isSuc = false;
        String confirmPwdStr = confirmPwdView.getText();
        // Requires the confirmation to be non-empty and equal to the password by exact,
        // case-sensitive comparison. An empty password paired with a typed confirmation therefore
        // fails.
        if(TextUtils.isEmpty(confirmPwdStr)){
            confirmPwdView.setErrText(getString(R.string.register_confirm_pwd_err_hint));
        }else{
            String pwdStr = pwdView .getText();
            if(!confirmPwdStr.equals(pwdStr)){
                confirmPwdView.setErrText(getString(R.string.register_confirm_pwd_err_hint));
            }else{
                isSuc = true;
            }
        }
        return isSuc;
    }

    private boolean validateCheckCode(){
        boolean isSuc = false;
        String checkCodeStr = checkCodeView.getText();
        // Only checks that the code has exactly 6 characters. Whether it is correct is left to the
        // server in resetPwdByPhone.
        if(TextUtils.isEmpty(checkCodeStr)){
            checkCodeView.setErrText(getString(R.string.register_checkcode_error_hint));
        }else{
            if(checkCodeStr.length() != 6){
                checkCodeView.setErrText(getString(R.string.register_checkcode_error_hint));
            }else{
                isSuc = true;
            }
        }
        return isSuc;
    }

    private void sendData(){
        // Does nothing when no account was passed in. When offline it only shows a toast, so the
        // loading view is never shown and the resend countdown is never started.
        if(TextUtils.isEmpty(realAccount)){
            return;
        }
        if(!NetworkUtils.isNetConnected(context)){
            ToastHelper.showShortToast(context, R.string.toast_notwork_disable);
            return;
        }
        // Every path after this point calls hideLoading in its callback, so the loading view is
        // closed whether the request succeeds or fails.
        showLoading("");
        if(isEmail){
            UserHttpHelper.resetPwdByEmail(realAccount, new UserHttpHelper.UserRequestCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void callBack(boolean isSuc, String errMsg, String errCode) {
                    hideLoading();
                    // In email mode, success shows nothing new, because the page already tells the
                    // user to check their mailbox. Only failures are reported, as a short toast.
                    if (!isSuc) {
                        ToastHelper.showShortToast(context, errMsg);
                    }
                }
            });
        }else{
            UserHttpHelper.requestSmsCode(realAccount, SMSOpType.RESETPWD, "+86", new UserHttpHelper.UserRequestCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void callBack(final boolean isSuc, String errMsg, String errCode) {
                    hideLoading();
                    // An SMS sent successfully starts the resend countdown. A failure shows a long
                    // toast and puts up the resend link at once, so the user can retry without
                    // waiting.
                    if (isSuc) {
                        startCountDown();
                    } else {
                        ToastHelper.showLongToast(context, errMsg);
                        setResendPhoneText();
                    }
                }
            });
        }
    }

    /**
     * CLEAR_TOP reuses an existing login screen in this task and drops the screens above it. This
     * screen is not finished here directly.
     */
    private void gotoLogin(){
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Passes the account, the newly set password and a button label to the login screen so it can
     * be prefilled. The password is read again from pwdView, so it matches what was just sent.
     * NEW_TASK with CLEAR_TOP opens that screen, and finish closes this one.
     */
    private void gotoAutoLogin(){
        String pwd = pwdView.getText();
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("user_account", realAccount);
        intent.putExtra("user_pwd", pwd);
        intent.putExtra("btn_text", getString(R.string.reset_pwd_phone_suc_btn));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void doResetPwd(){
        // Hides any old inline error first, so only the outcome of this attempt is shown.
        tvPhoneErrView.setVisibility(View.GONE);
        boolean isSuc;
        //密码
        isSuc = validatePwd();
        if(isSuc){
            isSuc = validateConfirmPwd();
        }
        if(isSuc){
            isSuc = validateCheckCode();
        }

        if(isSuc){//校验通过
            // A missing network is shown in the inline error view rather than as a toast, next to
            // where the server error would appear.
            if(!NetworkUtils.isNetConnected(context)){
                tvPhoneErrView.setVisibility(View.VISIBLE);
                tvPhoneErrView.setText(R.string.toast_notwork_disable);
                return;
            }
            showLoading("");
            String pwd = pwdView.getText();
            String checkCode = checkCodeView.getText();
            UserHttpHelper.resetPwdByPhone(realAccount, pwd, checkCode, new UserHttpHelper.UserRequestCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void callBack(final boolean isSuc, String errMsg, String errCode) {
                    hideLoading();
                    // Success opens the prefilled login screen. Failure shows the server's message
                    // inline and keeps the form as typed, so the user can correct it and resubmit.
                    if (isSuc) {
                        gotoAutoLogin();
                    } else {
                        tvPhoneErrView.setVisibility(View.VISIBLE);
                        tvPhoneErrView.setText(errMsg);
                    }
                }
            });
        }
    }
}
