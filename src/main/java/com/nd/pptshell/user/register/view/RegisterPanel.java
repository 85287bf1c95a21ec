/*
 * Shows a form for signing up by phone or email, or for resetting a password by phone; it
 * validates each field and sends requests through UserHttpHelper. The panel listens to focus and
 * text on the account, password, confirm and check-code fields. Losing focus validates one field,
 * and each text change reruns the full validation chain to enable or disable the submit button.
 * Submitting validates again with error text shown, checks the network, disables the button and
 * sends a request whose result lands in registerCallBack. isEmailRegister and panelType are set by
 * the host, and outward events go to an optional RegisterPanelListener that may be null.
 */
package com.nd.pptshell.user.register.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.user.UserSubmitButton;
import com.nd.pptshell.user.countrycode.CountryCodeItem;
import com.nd.pptshell.user.uitls.UserHttpHelper;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

public class RegisterPanel extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher, CheckCodeInputView.CheckCodeListener {

    /**
     * Chooses what submit sends and which SMS operation the send-code button requests: REGISTER
     * creates an account and shows the legal text, RESET calls the phone password reset and hides
     * it.
     */
    public enum PanelType {
        REGISTER,
        RESET;

        PanelType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Link span for the terms part of the legal text. It forwards clicks to the panel itself, so
     * the panel's onClick needs the tag below to tell this click apart from the submit button.
     */
    class Clickable extends ClickableSpan implements OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            this.mListener = listener;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view) {
            // The panel's onClick checks for this tag to route the click to onLegalClick.
            view.setTag("clickable");
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Fixed green link colour with the default underline removed.
            ds.setColor(Color.parseColor("#98df48"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Only displays the chosen country; it gets no focus or text listener, so its text never takes
     * part in validation.
     */
    private UserEditView countryView;
    private UserEditView accountView;
    private UserEditView pwdView;
    private UserEditView confirmPwdView;
    private UserEditView checkCodeView;
    private UserSubmitButton registerBtn;
    private Context context;
    private RegisterPanelListener registerListener;

    private TextView tvLegal;
    private TextView tvRegisterErr;

    /**
     * False by default, so the panel starts in phone mode with the country and check-code fields
     * shown; changed only through setEmailRegister.
     */
    private boolean isEmailRegister;
    /**
     * Read by submit, by the send-code button and by the result callback; changed through
     * setPanelType.
     */
    private PanelType panelType = PanelType.REGISTER;
    /**
     * Holds at most one live countdown, because startCountDown cancels the old timer before
     * replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Shared result handler for both the register requests and the reset request sent from
     * onClick.
     */
    public UserHttpHelper.UserRequestCallBack registerCallBack = new UserHttpHelper.UserRequestCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void callBack(boolean isSuc, String s, String errorCode) {
            // Fires on success and failure alike, so the host can end any loading state it began
            // in onRegisterStart.
            if (registerListener != null) {
                registerListener.onRegisterEnd();
            }
            // Only REGISTER mode swapped in the loading label before sending, so only that mode
            // restores the normal label.
            if (panelType == PanelType.REGISTER) {
                registerBtn.setText(R.string.register_tv);
            }
            if (isSuc) {
                setRegisterBtnEnable(true);
                if (registerListener != null) {
                    registerListener.registerSuc(accountView.getText(), pwdView.getText());
                }
            } else {
                // After a failure the button stays disabled until the next text change reruns
                // afterTextChanged and finds every field valid.
                setRegisterBtnEnable(false);
                tvRegisterErr.setVisibility(View.VISIBLE);
                tvRegisterErr.setText(s);
                if (registerListener != null) {
                    registerListener.registerFail(accountView.getText(), s, errorCode);
                }
            }
        }
    };

    public RegisterPanel(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RegisterPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated before any findById call, since every view field comes from it.
     * The submit button starts disabled and is first enabled by afterTextChanged.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pptshell_register_panel, this);
        tvLegal = findById(id.tv_legal);
        registerBtn = findById(id.btn_register);
        tvRegisterErr = findById(id.tv_register_err);
        initItem();
        tvLegal.setText(getClickableSpan());
        tvLegal.setMovementMethod(LinkMovementMethod.getInstance());
        registerBtn.setOnClickListener(this);
        setRegisterBtnEnable(false);
    }

    /**
     * Fills the fields from cached preferences and wires listeners. For the zh, tw and hk language
     * types the Chinese country name is read under "COUNTRY"; otherwise the English name is read
     * under "COUNTRY_EN".
     */
    private void initItem() {
        SharedPreferencesUtil cacheSp = new SharedPreferencesUtil(context);
        String countryName;
        String languageType = PreferenceCache.getLanguageType(context);
        if (languageType.equals("zh") || languageType.equals("tw") || languageType.equals("hk")) {
            countryName = cacheSp.getString("COUNTRY", "中国");
        } else {
            countryName = cacheSp.getString("COUNTRY_EN", "China");
        }
        // The cached code, "+86" when nothing is stored, goes into accountView and decides whether
        // validatePhone applies the mobile-number format check.
        String countryCode = cacheSp.getString("COUNTRY_CODE", "+86");

        countryView = findById(id.country_v);
        countryView.setEditStyle(UserEditView.EditStyle.COUNTRY);
        countryView.setLeftIcon(R.drawable.icon_country);
        countryView.setText(countryName);
        countryView.setEditHit("");
        countryView.setTextChangeHint("");
        // The country button only tells the host; the host picks a country and calls
        // setCountryCode.
        countryView.setRightBtnListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                if (registerListener != null) {
                    registerListener.onClickCountryCode();
                }
            }
        });

        accountView = findById(id.account_v);
        accountView.setEditStyle(UserEditView.EditStyle.ACCOUNT_PHONE);
        accountView.setCountryCode(countryCode);
        accountView.setLeftIcon(R.drawable.img_register_phone);
        accountView.setEditHit(context.getResources().getString(R.string.register_et_phonenum));
        accountView.setTextChangeHint(context.getResources().getString(R.string.register_et_phonenum));

        pwdView = findById(id.pwd_view);
        pwdView.setEditStyle(UserEditView.EditStyle.PWD);
        pwdView.setLeftIcon(R.drawable.img_login_pwd);
        pwdView.setTextChangeHint(context.getResources().getString(R.string.register_pwd_hint));
        pwdView.setEditHit(context.getResources().getString(R.string.login_pwd));

        confirmPwdView = findById(id.confirm_pwd_view);
        confirmPwdView.setEditStyle(UserEditView.EditStyle.PWD);
        confirmPwdView.setLeftIcon(R.drawable.img_pwd_confirm);
        confirmPwdView.setEditHit(context.getResources().getString(R.string.register_tv_cfmpwd));
        confirmPwdView.setTextChangeHint(context.getResources().getString(R.string.register_confirm_pwd_hint));

        checkCodeView = findById(id.check_code_v);
        checkCodeView.setEditStyle(UserEditView.EditStyle.CHECK_CODE);
        checkCodeView.setLeftIcon(R.drawable.img_register_validate);
        checkCodeView.setEditHit(context.getResources().getString(R.string.register_checkcode_hint));
        checkCodeView.setTextChangeHint(context.getString(R.string.register_checkcode_hint));
        checkCodeView.setRightBtnText(context.getResources().getString(R.string.register_check_code_btn_text));

        // The right button sends an SMS code; startCountDown later disables it while the countdown
        // runs.
        checkCodeView.setRightBtnListener(new OnClickListener() {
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
        checkCodeView.setRightBtnEnable(true);

        // The panel is both the focus listener and the text watcher for these four fields, so one
        // afterTextChanged serves them all.
        accountView.setOnFocusChangeListener(this);
        pwdView.setOnFocusChangeListener(this);
        confirmPwdView.setOnFocusChangeListener(this);
        checkCodeView.setOnFocusChangeListener(this);

        accountView.addTextChangedListener(this);
        pwdView.addTextChangedListener(this);
        confirmPwdView.addTextChangedListener(this);
        checkCodeView.addTextChangedListener(this);
    }

    @SuppressWarnings( {"TypeParameterUnusedInFormals", "unchecked"})
    private <T> T findById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Reruns validation after any edit in the four watched fields. In phone mode with the
     * check-code field visible, an empty code keeps the button off before the chain runs.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        boolean isSetEnable = true;
        if (!isEmailRegister) {
            if (checkCodeView.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(checkCodeView.getText())) {
                    isSetEnable = true;
                } else {
                    isSetEnable = false;
                }
            }
        }
        // Short-circuits: with an empty check code the chain is skipped. Otherwise the password
        // checks get true and hide empty-field messages, while the account and check-code checks
        // get false.
        setRegisterBtnEnable(isSetEnable && checkAvailableToRegister(true));
    }

    /**
     * Handles the legal link, routed here by the Clickable span, and the submit button.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag().equals("clickable")) {
            if (registerListener != null) {
                registerListener.onLegalClick();
            }
        }
        if (v == registerBtn) {
            // Clears the error of a previous attempt before this one is judged.
            tvRegisterErr.setVisibility(View.GONE);
            // Passing false makes every empty field show its error text, unlike while typing.
            if (checkAvailableToRegister(false)) {
                if (!NetworkUtils.isNetConnected(context)) {
                    tvRegisterErr.setVisibility(View.VISIBLE);
                    tvRegisterErr.setText(R.string.toast_notwork_disable);
                    return;
                }
                if (registerListener != null) {
                    registerListener.onRegisterStart();
                }
                // Disabled until registerCallBack runs, which blocks repeated submits of the same
                // request.
                setRegisterBtnEnable(false);
                String account = accountView.getText();
                String pwd = pwdView.getText();
                String checkCode = checkCodeView.getText();
                String countryCode = accountView.getCountryCode();
                // Email signup sends no check code or country code; phone signup sends both.
                if (panelType == PanelType.REGISTER) {
                    registerBtn.setText(R.string.register_tv_loading);
                    if (isEmailRegister) {
                        UserHttpHelper.requestRegisterUserByEmail(account, pwd, registerCallBack);
                    } else {
                        UserHttpHelper.requestRegisterUser(account, pwd, checkCode, countryCode, registerCallBack);
                    }
                } else {
                    // Reset always uses the phone endpoint, whatever isEmailRegister is, and sends
                    // no country code.
                    UserHttpHelper.resetPwdByPhone(account, pwd, checkCode, registerCallBack);
                }
            }
        }
    }

    /**
     * On gaining focus it reports a field index (country 0, account 1, check code 2, password 3,
     * confirm 4; any other view also gives 0) and asks the host to animate the hint of an empty
     * field. On losing focus it validates only that field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int nowEditIndex = 0;
            if (v == countryView) {
                nowEditIndex = 0;
            } else if (v == accountView) {
                nowEditIndex = 1;
                if(accountView.getText().isEmpty() && registerListener!=null){
                    registerListener.animationOnHint(accountView.getHintView());
                }
            } else if (v == checkCodeView) {
                nowEditIndex = 2;
                if(checkCodeView.getText().isEmpty() && registerListener!=null){
                    registerListener.animationOnHint(checkCodeView.getHintView());
                }
            } else if (v == pwdView) {
                nowEditIndex = 3;
                if(pwdView.getText().isEmpty() && registerListener!=null){
                    registerListener.animationOnHint(pwdView.getHintView());
                }
            } else if (v == confirmPwdView) {
                nowEditIndex = 4;
                if(confirmPwdView.getText().isEmpty() && registerListener!=null){
                    registerListener.animationOnHint(confirmPwdView.getHintView());
                }
            }
            if (registerListener != null) {
                registerListener.focusOn(nowEditIndex);
            }
        } else {
            // Passing true hides the empty-field message, so leaving a blank field quietly shows
            // nothing, while a bad format still shows its error.
            if (v == accountView) {
                if (isEmailRegister) {
                    validateEmail(true);
                } else {
                    validatePhone(true);
                }
            } else if (v == pwdView) {
                validatePwd(true);
            } else if (v == confirmPwdView) {
                validateConfirmPwd(true);
            } else if (v == checkCodeView) {
                validateCheckCode(true);
            }
        }
    }

    /**
     * Forwards the completed code from the check-code input to the host.
     */
    @Override
    public void onComplete(String complete) {
        if (registerListener != null) {
            registerListener.onCheckCodeComplete(complete);
        }
    }

    /**
     * Sets both flags so the button neither looks active nor takes clicks.
     */
    public void setRegisterBtnEnable(boolean isEnable) {
        registerBtn.setEnabled(isEnable);
        registerBtn.setClickable(isEnable);
    }

    /**
     * Validates only the account with error text shown, then sends the code with the operation
     * type chosen by panelType.
     */
    private void sendData() {
        String account = accountView.getText();
        String countryCode = accountView.getCountryCode();
        boolean isValide;
        if (isEmailRegister) {
            isValide = validateEmail(false);
        } else {
            isValide = validatePhone(false);
        }
        if (isValide) {
            SMSOpType smsOpType = SMSOpType.REGISTER;
            if (panelType == PanelType.RESET) {
                smsOpType = SMSOpType.RESETPWD;
            }
            sendCheckCode(account, countryCode, smsOpType);
        }
    }

    /**
     * Silently ignores an empty or null account or country code. With no network it shows a toast
     * and sends nothing.
     */
    public void sendCheckCode(String account, String countryCode, SMSOpType smsOpType) {
        if (account == null || account.isEmpty()) {
            return;
        }
        if (countryCode == null || countryCode.isEmpty()) {
            return;
        }
        if (!NetworkUtils.isNetConnected(context)) {
            ToastHelper.showShortToast(context, R.string.toast_notwork_disable);
            return;
        }
        UserHttpHelper.requestSmsCode(account, smsOpType, countryCode, new UserHttpHelper.UserRequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void callBack(boolean isSuc, String s, String errorCode) {
                // On success the countdown starts, which locks the send button for 60 seconds; on
                // failure the server message shows under the account field.
                if (isSuc) {
                    accountView.setInfoText(context.getResources().getString(R.string.register_send_checkcode_suc));
                    startCountDown();
                } else {
                    accountView.setErrText(s);
                }
            }
        });
    }

    /**
     * Lets the host prefill the account; setText fires afterTextChanged, so validation reruns.
     */
    public void setResetPwdAccount(String account) {
        accountView.setText(account);
    }

    private void startCountDown() {
        // The timer runs 60000 ms with 1000 ms ticks. Integer division shows whole seconds, so
        // 59999 ms left reads "59". The send button stays disabled until onFinish. Each call
        // cancels the previous timer and builds a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onTick(long millisUntilFinished) {
                checkCodeView.setRightBtnAlpha(0.6f);
                checkCodeView.setRightBtnEnable(false);
                checkCodeView.setRightBtnText(millisUntilFinished / 1000 + "");
            }

            public void onFinish() {
                checkCodeView.setRightBtnEnable(true);
                checkCodeView.setRightBtnAlpha(1.0f);
                checkCodeView.setRightBtnText(context.getResources().getString(R.string.forget_pwd_send_again));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tab switch detaches the panel too; the countdown stops only when its screen closes.
        if (countDownTimer != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            countDownTimer.cancel();
            // cancel does not run onFinish, so it is called by hand to re-enable the send button
            // and restore its label before the timer is dropped.
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    /**
     * Runs the checks in order (account, then the check code in phone mode, then password, then
     * confirm) and stops at the first failure, so later fields show no error text. Only the
     * password checks receive isTextChanged.
     */
    private boolean checkAvailableToRegister(boolean isTextChanged) {
        boolean isSuc = false;
        if (isEmailRegister) {
            isSuc = validateEmail(false);
        } else {
            isSuc = validatePhone(false);
        }
        if (isSuc && !isEmailRegister) {
            isSuc = validateCheckCode(false);
        }
        if (isSuc) {
            isSuc = validatePwd(isTextChanged);
        }
        if (isSuc) {
            isSuc = validateConfirmPwd(isTextChanged);
        }
        return isSuc;
    }

    /**
     * An empty number fails and shows its message only when isTextChanged is false; any other text
     * passes unless the format check below rejects it.
     */
    private boolean validatePhone(boolean isTextChanged) {
        String phoneNum = accountView.getText();
        if (TextUtils.isEmpty(phoneNum)) {
            if (!isTextChanged) {
                accountView.setErrText(context.getResources().getString(R.string.register_et_phonenum));

            }
            return false;
        } else {
            String countryCode = accountView.getCountryCode();
            // The mobile-number format is enforced only for "+86"; for other country codes any
            // non-empty text passes.
            if (countryCode.equals("+86")) {
                if (!CommonUtils.isMobileNumber(phoneNum)) {
                    accountView.setErrText(context.getResources().getString(R.string.login_tv_phone_format_wrong));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty address fails quietly when isTextChanged is true; a non-empty one must pass
     * CommonUtils.isEmail, whose error shows in either mode.
     */
    private boolean validateEmail(boolean isTextChanged) {
        String emailNum = accountView.getText();
        if (TextUtils.isEmpty(emailNum)) {
            if (!isTextChanged) {
                accountView.setErrText(context.getResources().getString(R.string.register_et_email_hint));
            }
            return false;
        } else if (!CommonUtils.isEmail(emailNum)) {
            accountView.setErrText(context.getResources().getString(R.string.register_et_email_error));
            return false;
        }
        return true;
    }

    private boolean validatePwd(boolean isTextChanged) {
        String pwd = pwdView.getText();
        if (TextUtils.isEmpty(pwd)) {
            if (!isTextChanged) {
                pwdView.setErrText(context.getResources().getString(R.string.register_pwd_err_hint));
            }
            return false;
        } else {
            // Allowed length is 6 to 20 inclusive: "abc12" (5) fails here, "abc123" (6) goes on to
            // the character rule in CommonUtils.isPassword.
            if (pwd.length() < 6 || pwd.length() > 20) {
                pwdView.setErrText(context.getResources().getString(R.string.register_pwd_err_hint));
                return false;
            } else {
                if (!CommonUtils.isPassword(pwd)) {
                    pwdView.setErrText(context.getResources().getString(R.string.register_pwd_err_hint));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares against the current password text exactly, so changing the password after
     * confirming it makes this check fail on the next run.
     */
    private boolean validateConfirmPwd(boolean isTextChanged) {
        String confirmPwd = confirmPwdView.getText();
        if (TextUtils.isEmpty(confirmPwd)) {
            if (!isTextChanged) {
                confirmPwdView.setErrText(context.getResources().getString(R.string.register_confirm_pwd_err_hint));
            }
            return false;
        } else {
            String pwd = pwdView.getText();
            if (!confirmPwd.equals(pwd)) {
                confirmPwdView.setErrText(context.getResources().getString(R.string.register_confirm_pwd_err_hint));
                return false;
            }
        }
        return true;
    }

    private boolean validateCheckCode(boolean isTextChanged) {
        String checkCode = checkCodeView.getText();
        if (TextUtils.isEmpty(checkCode)) {
            if (!isTextChanged) {
                checkCodeView.setErrText(context.getResources().getString(R.string.register_checkcode_error_hint));
            }
            return false;
        } else {
            // Only the length is checked here: "12345" fails, while "123456" passes without being
            // checked against the server.
            if (checkCode.length() != 6) {
                checkCodeView.setErrText(context.getResources().getString(R.string.register_checkcode_error_hint));
                return false;
            }
        }
        return true;
    }

    /**
     * Clearing a focused field fires onFocusChange with false, which validates that field.
     */
    public void clearAllFocus() {
        accountView.clearFocus();
        pwdView.clearFocus();
        confirmPwdView.clearFocus();
        checkCodeView.clearFocus();
    }

    public void setSubmitButtonText(String text) {
        registerBtn.setText(text);
    }

    /**
     * Switches the account field between phone and email styles. Email mode hides the country and
     * check-code fields, which also stops afterTextChanged from requiring a code.
     */
    public void setEmailRegister(boolean isEmailRegister) {
        this.isEmailRegister = isEmailRegister;
        if (!isEmailRegister) {
            accountView.setEditStyle(UserEditView.EditStyle.ACCOUNT_PHONE);
            accountView.setLeftIcon(R.drawable.img_register_phone);
            accountView.setEditHit(context.getResources().getString(R.string.register_et_phonenum));
            accountView.setTextChangeHint(context.getResources().getString(R.string.register_et_phonenum));
            checkCodeView.setVisibility(View.VISIBLE);
            countryView.setVisibility(View.VISIBLE);
        } else {
            accountView.setEditStyle(UserEditView.EditStyle.ACCOUNT_EMAIL);
            accountView.setLeftIcon(R.drawable.img_register_email);
            accountView.setEditHit(context.getResources().getString(R.string.register_et_email_hint));
            accountView.setTextChangeHint(context.getResources().getString(R.string.register_et_email_hint));

            checkCodeView.setVisibility(View.GONE);
            countryView.setVisibility(View.GONE);
        }
    }

    public void setRegisterListener(RegisterPanelListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * Checks the fields in a fixed order and returns null when none has focus.
     */
    public View getFocusView() {
        if (accountView.hasFocus()) {
            return accountView;
        } else if (pwdView.hasFocus()) {
            return pwdView;
        } else if (confirmPwdView.hasFocus()) {
            return confirmPwdView;
        } else if (checkCodeView.hasFocus()) {
            return checkCodeView;
        }
        return null;
    }

    /**
     * Uses the same language rule as initItem to pick the Chinese or English name, and stores the
     * code that validatePhone later reads.
     */
    public void setCountryCode(CountryCodeItem countryCode) {
        accountView.setCountryCode(countryCode.country_code);
        String languageType = PreferenceCache.getLanguageType(context);
        if (languageType.equals("zh") || languageType.equals("tw") || languageType.equals("hk")) {
            countryView.setText(countryCode.country_name_cn);
        } else {
            countryView.setText(countryCode.country_name_en);
        }
    }

    /**
     * Builds "prompt clause" with a grey prompt and a clickable clause. With a 5-character prompt
     * and a 4-character clause the text is 10 long: grey covers 0 to 5, the space at 5 has no
     * span, and the link covers 6 to 10.
     */
    private SpannableString getClickableSpan() {
        String prompt = context.getString(R.string.register_tv_prompt1);
        String clause = context.getString(R.string.register_tv_clause);
        SpannableString span = new SpannableString(prompt + " " + clause);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#a69d8b")), 0, prompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new Clickable(this), prompt.length() + 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Shows the legal text only in REGISTER mode; the value also changes what onClick and sendData
     * send.
     */
    public void setPanelType(PanelType type) {
        this.panelType = type;
        if (panelType == PanelType.REGISTER) {
            findViewById(id.legal_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(id.legal_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks from the panel to its host; each call site checks for a null listener first.
     */
    public interface RegisterPanelListener {
        void onRegisterStart();

        void onRegisterEnd();

        /**
         * Receives 0 to 4 in the order country, account, check code, password, confirm.
         */
        void focusOn(int nowEditIndex);

        void onLegalClick();

        void onClickCountryCode();

        void registerFail(String account, String errMsg, String errCode);

        void registerSuc(String account, String pwd);

        void onCheckCodeComplete(String code);

        void animationOnHint(TextView hintView);
    }
}
