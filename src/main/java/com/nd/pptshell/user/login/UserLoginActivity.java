/*
 * Runs the login screen: an account and password form with an optional image code row, plus a grid
 * of third-party sign-in platforms. Focus and text listeners keep the floating labels, underlines,
 * clear icons and the login button's enabled state in step, and the soft-keyboard listener
 * rearranges the layout. A tap on login calls mPresenter.goLogin, and the IUserLoginContract.View
 * methods here (onLoginPrepare, onLoginSuccess, onLoginFailed, setIdentify, showValidateView)
 * drive the screen from there. The presenter's session result decides whether an image code must
 * be entered first. Third-party entries start from the locale config and are replaced by a network
 * list when one arrives; a tap leads to a client-app sign-in or a web fragment, and both end in
 * loginCallback.
 */
package com.nd.pptshell.user.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.collection.util.UserUtil;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.event.ControllLoginEvent;
import com.nd.pptshell.event.GotoOcrEvent;
import com.nd.pptshell.event.NetWorkConnectSuccessEvent;
import com.nd.pptshell.experience.domain.factory.UserTaskBusinessFactory;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.socket.SendStatisticsOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.thirdLogin.share.ShareHelper;
import com.nd.pptshell.thirdLogin.thirdlogin.IThirdLoginCallback;
import com.nd.pptshell.thirdLogin.thirdlogin.ThirdLoginHelper;
import com.nd.pptshell.thirdLogin.thirdlogin.UCI18nUtils;
import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseUserInfo;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginItem;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginLayoutItem;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginRequest;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.EditHintAnimation;
import com.nd.pptshell.user.PasswdTwoStateButton;
import com.nd.pptshell.user.SoftKeyboardTool;
import com.nd.pptshell.user.UserAccountView;
import com.nd.pptshell.user.UserValidateForFourInputView;
import com.nd.pptshell.user.fogetpwd.ForgetPwdNewAct;
import com.nd.pptshell.user.register.RegisterActivity;
import com.nd.pptshell.user.thirdlogin.UserThirdLogin1Fragment;
import com.nd.pptshell.user.thirdlogin.UserThirdLogin2Fragment;
import com.nd.pptshell.user.thirdlogin.UserThirdParties;
import com.nd.pptshell.user.thirdlogin.view.ThirdLoginGridView;
import com.nd.pptshell.user.thirdlogin.view.ThirdsListAdapter;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.GlideCircleTransform;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.common.util.StringUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Plays three roles: the click listener for its own views, the View side of the login contract,
 * and the listener for both third-party fragments, which onStart and initFragmentWhenNecessary
 * attach with setOnFragmentListener.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, IUserLoginContract.View, UserThirdLogin1Fragment.OnFragmentListener{

    /**
     * BTN_TEXT, USER_ACCOUNT and USER_PWD are intent extras read by autoLogin. A non-empty
     * USER_ACCOUNT makes the screen log in at once with USER_PWD.
     */
    public static final String BTN_TEXT = "btn_text";
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_PWD = "user_pwd";
    /**
     * Read in onLoginSuccess. When it is true, a sticky GotoOcrEvent is posted after the login,
     * and the extra is reset to false so it fires only once.
     */
    public static final String EXTRA_GO_TO_OCR_AFTER_LOGIN = "goto_ocr_after_login";


    private RelativeLayout rlLoginContainer;
    private ScrollView scrollView;
    private TitleBar titleBar;
    private TextView tv_account_hint;
    private TextView tv_pwd_hint;
    private ImageView iv_head_sculpture;
    private PasswdTwoStateButton img_pwd_visible;
    private ImageView clearAccountText;
    private EditText et_account;
    private ImageView clearPwdText;
    private EditText et_pwd;
    private TextView btn_login;
    private ProgressBar progress_loading;
    private TextView tv_forget_pwd;
    private TextView txt_login_result;
    private TextView txt_bubble;
    private RelativeLayout rlThirdLogin;
    private TextView tv_third_login;
    private TextView tvExpand;
    private ImageView mImgIdentifyCode;
    /**
     * Code entry view. verifyValidateContent reads its text, and every goLogin call from onClick
     * sends it as the code argument.
     */
    private UserValidateForFourInputView et_validate_4;
    /**
     * loginLayout and loadingLayout are swapped against each other: onLoginPrepare hides the form
     * and shows loading, and onLoginFailed reverses that.
     */
    private View loginLayout;
    private View loadingLayout;
    private View underLinePwd;
    private View underLineAccount;

    private UserAccountView userAccountView;
    private ThirdLoginGridView gvThirdLogin;
    private ThirdsListAdapter thirdsListAdapter;

    private SoftKeyboardTool softKeyboardTool;
    private View topView;

    private ShareHelper shareHelper;


    /**
     * Set from the locale switch in onCreate. It gates loading the third-party list, the keyboard
     * listener's toggling of rlThirdLogin, and the reload on NetWorkConnectSuccessEvent.
     */
    private boolean isSupportThird;
    /**
     * True when the locale channel equals "hbswjt", ignoring case. It hides the register button in
     * the title bar and the forgot-password link.
     */
    private boolean isHbswjt;
    /**
     * Assigned only in setPresenter.
     */
    IUserLoginContract.Presenter mPresenter;
    /**
     * Mirrors the visibility of ll_identify as last set by showValidateView. onClick uses it to
     * decide whether a non-empty code is required before logging in.
     */
    private boolean isIdentifyShow = false;
    /**
     * Cleared on the first window focus, so the container sizing in onWindowFocusChanged runs only
     * once.
     */
    private boolean isFirst = true;
    // 是否是展开状态
    private boolean isThirdExpend;

    /**
     * Holds the latest list fragment built by initFragmentWhenNecessary(true, ...). Each expand
     * past eight items creates a new one.
     */
    private UserThirdLogin1Fragment thirdLogin1Fragment;

    /**
     * Always holds either the first four entries of requestThirds or all of them. Because it is a
     * prefix, a grid position picks the same item from either list.
     */
    public List<ThirdLoginItem> regularThirds = new ArrayList<>();  //适配器绑定的集合
    public ArrayList<ThirdLoginItem> requestThirds = new ArrayList<>();  //请求回来的第三方平台集合
    /**
     * Main-looper handler for the delayed UI steps: hiding the code bubble, scrolling to the
     * bottom after expand or collapse, and revealing the third-party panel.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel and the third-login switch both come from the current locale state before
        // any view is built.
        String channel = LocaleAnalysis.getInstance().getCurrentState().channel;
        isHbswjt = "hbswjt".equalsIgnoreCase(channel);
        // The constructor's return value is not kept. mPresenter, which the next lines use, is
        // assigned only through setPresenter.
        new UserLoginPresenter(this);
        isSupportThird = LocaleAnalysis.getInstance().getCurrentState().isSupport(EnvConfigDetail.SwitchKey.THIRD_LOGIN);
        // The listener runs once a session result is available. A session that needs a code shows
        // the bubble and loads the code image; otherwise the code row is hidden.
        // isVerifyNeedToShow also hides the row itself when the session is normal.
        mPresenter.setSessionResult(new UserLoginPresenter.OnSessionListener() {
            @Override
            public void onSuccessSession(SessionResult sessionResult) {
                if (isVerifyNeedToShow()) {
                    showValidateHint();
                    setIdentify(mPresenter.getSessionResult());// 获取验证码图片
                } else {
                    showValidateView(false);
                }
            }
        });
        // initUI must run before autoLogin, because autoLogin writes to txt_login_result and to
        // the btn_user_info_logout2 text view.
        initUI();
        autoLogin(getIntent());
        /*注册订阅*/
        mPresenter.subscribe();
        // The keyboard callbacks move the login button and resize the scroll view. While the
        // keyboard is up they also hide the result text and, when third-party login is supported,
        // the third-party panel.
        softKeyboardTool = new SoftKeyboardTool(this, new SoftKeyboardTool.SoftKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                softKeyboardTool.scaleSculpture(true);
                // With the keyboard shown, the button sits 15dp below the form instead of 40dp,
                // and the scroll view takes the height the tool computes.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_login.getLayoutParams();
                lp.topMargin = DensityUtil.dip2px(UserLoginActivity.this, 15);
                btn_login.setLayoutParams(lp);
                txt_login_result.setVisibility(View.INVISIBLE);
                if (isSupportThird) {
                    rlThirdLogin.setVisibility(View.INVISIBLE);
                }
                RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollLP.height = softKeyboardTool.getScrollViewHeight();
                scrollView.setLayoutParams(scrollLP);
            }

            @Override
            public void onKeyboardHide() {
                // Reverses onKeyboardShow: 40dp margin, result text and third-party panel visible
                // again, and the scroll view back to MATCH_PARENT.
                softKeyboardTool.scaleSculpture(false);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_login.getLayoutParams();
                lp.topMargin = DensityUtil.dip2px(UserLoginActivity.this, 40);
                btn_login.setLayoutParams(lp);
                txt_login_result.setVisibility(View.VISIBLE);
                if (isSupportThird) {
                    rlThirdLogin.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
                scrollView.setLayoutParams(scrollLP);
            }

            @Override
            public int titleHeight() {
                return 0;
            }

            @Override
            public int editorHeight() {
                return DensityUtil.dip2px(UserLoginActivity.this, 60);
            }
        });

        // shareHelper receives every onActivityResult call so third-party SDK results reach it.
        shareHelper = new ShareHelper(this);
        if (isSupportThird) {
            getThirdLoginList();
        }
        // Only warns. The screen still loads and shows the config-based third-party entries.
        if (!NetworkUtils.isNetConnected(mContext)) {
            ToastHelper.showLongToast(this, getString(R.string.toast_notwork_disable));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After re-creation, the fragment manager restores the fragment in frame_third, but not
        // the listener set by setter, so it is re-attached here. The check only runs when a
        // back-stack entry exists, because both fragments are added with addToBackStack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_third);
            if (fragment != null) {
                if (fragment instanceof UserThirdLogin1Fragment) {
                    ((UserThirdLogin1Fragment) fragment).setOnFragmentListener(this);
                } else {
                    ((UserThirdLogin2Fragment) fragment).setOnFragmentListener(this);
                }
            }
        }
    }

    private void initUI() {
        // The layout must be inflated before any findViewById below. Every view field in this
        // class is bound here.
        setContentView(R.layout.activity_user_login_new);

        userAccountView = (UserAccountView) findViewById(R.id.pi_user_info_account2);
        mImgIdentifyCode = (ImageView) findViewById(R.id.img_identify);
        et_validate_4 = (UserValidateForFourInputView) findViewById(R.id.et_identify);
        txt_bubble = (TextView) findViewById(R.id.txt_bubble);

        //Titlebar
        titleBar = (TitleBar) findViewById(R.id.titlebar_view);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showLogo(false);
        titleBar.setTitle(getString(R.string.login_tv));
        titleBar.showBackground(false);
        titleBar.showShadow(false);
        // The right button opens registration and is hidden on the hbswjt channel. onLoginPrepare
        // and onLoginFailed toggle it again.
        titleBar.showRightButton(!isHbswjt);
        titleBar.showPlayButton(false);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.High);
        titleBar.getRightButton().setText(R.string.register_tv);


        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Request code 210 is matched in onActivityResult, where RESULT_OK closes this
                // screen.
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("PageInRegister", true);
                startActivityForResult(intent, 210);
            }
        });

        //首页字样
        tv_account_hint = (TextView) findViewById(R.id.tv_account_hint);
        // bringToFront keeps the floating labels drawn above the edit fields they overlap.
        tv_account_hint.bringToFront();
        tv_pwd_hint = (TextView) findViewById(R.id.tv_pwd_hint);
        tv_pwd_hint.bringToFront();

        //头像
        iv_head_sculpture = (ImageView) findViewById(R.id.iv_head_sculpture);

        //输入框
        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        //登录btn
        btn_login = (TextView) findViewById(R.id.btn_login);

        //忘记密码
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);

        //输入框清除按键
        clearAccountText = (ImageView) findViewById(R.id.img_account_cleartext);
        clearPwdText = (ImageView) findViewById(R.id.img_pwd_cleartext);

        //loading
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
        // Starts the progress bar with no animation attached. showLoading later makes it visible.
        progress_loading.clearAnimation();

        //是否显示密码
        img_pwd_visible = (PasswdTwoStateButton) findViewById(R.id.img_pwd_visible);

        //登录结果提示
        txt_login_result = (TextView) findViewById(R.id.txt_login_result);

        //pwd 下划线
        underLinePwd = findViewById(R.id.pwd_underline);

        //account 下划线
        underLineAccount = findViewById(R.id.account_underline);

        //加载动画
        loadingLayout = findViewById(R.id.loading_layout);

        //登录布局
        loginLayout = findViewById(R.id.login_layout);

        //scrollView
        scrollView = (ScrollView) findViewById(R.id.scrollview_login);

        //top
        topView = findViewById(R.id.top_view);

        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the label hides only if the field is empty, the hint text
                // returns, the underline goes grey and thin, and the button state is rechecked. On
                // gaining focus, the label shows, animates only for an empty field, and otherwise
                // the clear icon appears.
                if (!hasFocus) {
                    if (et_pwd.length() == 0) {
                        tv_pwd_hint.setVisibility(View.INVISIBLE);
                    }
                    et_pwd.setHint(getText(R.string.login_tv_pwd));

                    underLinePwd.setBackgroundColor(getResources().getColor(R.color.view_unselected));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) underLinePwd.getLayoutParams();
                    // The unfocused height is 1 raw pixel, while the focused height is 1dp through
                    // dip2px. For example, at density 3 the underline grows from 1px to 3px on
                    // focus.
                    lp.height = 1;
                    underLinePwd.setLayoutParams(lp);
                    // isLoginAvailable is not a pure check: each failing verify writes its message
                    // into txt_login_result.
                    setBtnLoginEnable(isLoginAvailable());
                    clearPwdText.setVisibility(View.INVISIBLE);
                } else {
                    tv_pwd_hint.setVisibility(View.VISIBLE);
                    if (et_pwd.length() > 0) {
                        clearPwdText.setVisibility(View.VISIBLE);
                    } else {
                        animationOnHint(tv_pwd_hint);
                    }
                    et_pwd.setHint("");
                    underLinePwd.setBackgroundColor(getResources().getColor(R.color.view_selected));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) underLinePwd.getLayoutParams();
                    lp.height = DensityUtil.dip2px(UserLoginActivity.this, 1);
                    underLinePwd.setLayoutParams(lp);
                    // SoftKeyboardTool gets index 1 for the password field. The account field
                    // passes 0 and the code field passes 2.
                    softKeyboardTool.setScrollTo(1);
                    softKeyboardTool.setFocusTO(scrollView);
                }
            }
        });

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the password field, the account label stays visible on blur whenever the
                // field has text. The clear icon goes GONE rather than INVISIBLE.
                if (!hasFocus) {
                    if (et_account.length() == 0) {
                        tv_account_hint.setVisibility(View.INVISIBLE);
                    } else {
                        tv_account_hint.setVisibility(View.VISIBLE);
                    }
                    et_account.setHint(getText(R.string.login_tv_account));

                    underLineAccount.setBackgroundColor(getResources().getColor(R.color.view_unselected));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) underLineAccount.getLayoutParams();
                    lp.height = 1;
                    underLineAccount.setLayoutParams(lp);
                    clearAccountText.setVisibility(View.GONE);
                } else {
                    tv_account_hint.setVisibility(View.VISIBLE);
                    if (et_account.length() > 0) {
                        clearAccountText.setVisibility(View.VISIBLE);
                    } else {
                        animationOnHint(tv_account_hint);
                    }

                    // The plain hint is cleared while focused because the floating label takes its
                    // place.
                    et_account.setHint("");
                    underLineAccount.setBackgroundColor(getResources().getColor(R.color.view_selected));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) underLineAccount.getLayoutParams();
                    lp.height = DensityUtil.dip2px(UserLoginActivity.this, 1);
                    underLineAccount.setLayoutParams(lp);
                    softKeyboardTool.setScrollTo(0);
                    softKeyboardTool.setFocusTO(scrollView);
                }
            }
        });

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit disables the button first. afterTextChanged then decides whether to
                // enable it again.
                setBtnLoginEnable(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearAccountText.setVisibility(View.GONE);
                } else {
                    clearAccountText.setVisibility(View.VISIBLE);
                }
                // The check runs only when a password exists. So typing an account before the
                // password leaves the button disabled and shows no format error yet.
                if (et_pwd.getText().length() > 0) {
                    setBtnLoginEnable(isLoginAvailable());
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setBtnLoginEnable(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the password skips the recheck, so the button stays disabled from
                // beforeTextChanged.
                if (s.length() == 0) {
                    clearPwdText.setVisibility(View.INVISIBLE);
                } else {
                    clearPwdText.setVisibility(View.VISIBLE);
                    // This may show an account or password error message, as a side effect of
                    // isLoginAvailable.
                    setBtnLoginEnable(isLoginAvailable());
                }

            }
        });

        et_validate_4.setOnFocusListener(new UserValidateForFourInputView.OnFocusListener() {
            @Override
            public void onHasFocus() {
                // Scroll index 2 is the code row, so it is brought into view above the keyboard.
                softKeyboardTool.setScrollTo(2);
                softKeyboardTool.setFocusTO(scrollView);
            }

            @Override
            public void onEndInput() {
                // Finishing code entry enables login only if account and password pass and the
                // code is non-empty.
                setBtnLoginEnable(isLoginAvailable() && verifyValidateContent());
            }
        });

        btn_login.setOnClickListener(this);
        // The screen starts with login disabled until the text listeners enable it.
        setBtnLoginEnable(false);

        tv_forget_pwd.setVisibility(isHbswjt ? View.GONE : View.VISIBLE);
        tv_forget_pwd.setOnClickListener(this);

        clearAccountText.setOnClickListener(this);

        clearPwdText.setOnClickListener(this);

        img_pwd_visible.setStateListener(new PasswdTwoStateButton.OnClickStateListener() {
            @Override
            public void onClickToVisible() {
                // HideReturnsTransformationMethod shows the password as plain text. Resetting the
                // selection keeps the cursor at the end after the transformation is swapped.
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_pwd.postInvalidate();
                et_pwd.setSelection(et_pwd.getText().length());

            }

            @Override
            public void onClickToInvisible() {
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd.postInvalidate();
                et_pwd.setSelection(et_pwd.getText().length());
            }
        });

        tvExpand = (TextView) findViewById(R.id.tv_expand);
        tvExpand.setOnClickListener(this);

        // Tapping the code image fetches a new code. setIdentify disables the image while it
        // loads, so further taps are ignored until loading ends.
        findViewById(R.id.img_identify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reCreateValidate();
            }
        });

        //第三方登录
        gvThirdLogin = (ThirdLoginGridView) findViewById(R.id.gv_third_login);
        // Uses requestThirds when it has entries. The prefix rule on regularThirds makes position
        // map to the same item in either list, even while only four are shown.
        gvThirdLogin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ThirdLoginItem item;
                if (requestThirds.size() == 0) {
                    item = regularThirds.get(position);
                } else {
                    item = requestThirds.get(position);
                }
                onItemClickListener(item);
            }
        });
        // This first adapter is not set on the grid. resetThirdData builds the adapter the grid
        // actually uses and stores it back in thirdsListAdapter.
        thirdsListAdapter = new ThirdsListAdapter(mContext, regularThirds);

        rlThirdLogin = (RelativeLayout) findViewById(R.id.rl_third_login);
        // Kept hidden until resetThirdData reveals it 200 ms after the list is laid out.
        rlThirdLogin.setVisibility(View.INVISIBLE);
        rlLoginContainer = (RelativeLayout) findViewById(R.id.rl_login_container);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View heights are zero until the first layout pass. The first window focus comes after
        // it, so topView.getHeight() is real here. For example, a 1920px screen with a 200px top
        // view gives a 1720px container.
        if (hasFocus && isFirst) {
            isFirst = false;
            int scrollViewHeight = ConstantUtils.SCREEN_HEIGHT - topView.getHeight();
            FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams)  rlLoginContainer.getLayoutParams();
            rlParams.height = scrollViewHeight;
            rlLoginContainer.setLayoutParams(rlParams);
        }
    }

    public void animationOnHint(TextView view) {
        // The hint only animates while the keyboard is up. It is passed a vertical offset from 40
        // to 0 and a scale from 1.16 to 1.0.
        if (softKeyboardTool.isKeyBoardShow()) {
            EditHintAnimation animation = new EditHintAnimation(view);
            animation.animHintLocationY(40, 0);
            animation.animHintSize(1.16f, 1.0f);
            animation.start();
        }
    }

       /* **************** intent 中取出 登录信息 自动登陆 ********************/

    private void autoLogin(Intent intent) {
        // Any caller-supplied login hides the old result first. A null or empty account leaves the
        // form for manual entry.
        if (intent != null) {
            txt_login_result.setVisibility(View.INVISIBLE);
            String account = intent.getStringExtra(USER_ACCOUNT);
            String pwd = intent.getStringExtra(USER_PWD);
            String loginShowTxt = intent.getStringExtra(BTN_TEXT);

            if (account == null || account.isEmpty()) {
                return;
            } else {
                // App.setAccount runs before goLogin because onLoginPrepare reads App.getAccount
                // to fill userAccountView.
                App.setAccount(account);
                // An automatic login sends an empty code and true for the last argument. The
                // manual path in onClick passes false.
                mPresenter.goLogin(account, pwd, "", true);
                ((TextView) findViewById(R.id.btn_user_info_logout2)).setText(loginShowTxt);
            }
        }
    }

     /*  *****************   登录信息 验证  ***************************/

    private boolean verifyAccount() {

        // Checks emptiness first, then CommonUtils.isAccount. The first failure writes its message
        // and the result is false; for example, an empty field shows login_tv_input_account.
        boolean isPass = true;
        String account = et_account.getText().toString();
        if (StringUtils.isEmpty(account)) {
            showLoginFailedHint(App.context().getString(R.string.login_tv_input_account));
            isPass = false;
        } else if (!CommonUtils.isAccount(account)) {
            showLoginFailedHint(App.context().getString(R.string.login_tv_account_format_wrong));
            isPass = false;
        }
        return isPass;
    }

    /**
     * Same shape as verifyAccount. An empty password returns early with login_tv_input_pwd;
     * otherwise a failed CommonUtils.isAccount check shows register_et_pwd.
     */
    private boolean verifyPassword() {
        boolean isPass = true;
        String pwd = et_pwd.getText().toString();
        if (StringUtils.isEmpty(pwd)) {
            showLoginFailedHint(App.context().getString(R.string.login_tv_input_pwd));
            isPass = false;
            return isPass;
        } else if (!CommonUtils.isAccount(pwd)) {
            showLoginFailedHint(App.context().getString(R.string.register_et_pwd));
            isPass = false;
        }
        return isPass;
    }

    /**
     * Returns true only when a session exists and is not normal. A normal session hides the code
     * row as a side effect. With no session it calls setSessionResult(null) and returns false.
     */
    private boolean isVerifyNeedToShow() {
        boolean isShow = false;
        if (mPresenter.getSessionResult() != null) {
            if (mPresenter.getSessionResult().isNormal()) {
                showValidateView(false);
            } else {
                isShow = true;
            }
        } else {
            mPresenter.setSessionResult(null);
        }

        return isShow;
    }

    /**
     * Only emptiness is checked here; the code itself is judged on login.
     */
    private boolean verifyValidateContent() {
        boolean isPass = true;
        String pwd = et_validate_4.getText();
        if (StringUtils.isEmpty(pwd)) {
            isPass = false;
        }
        return isPass;
    }

    /**
     * The && short-circuits, so the password is not checked, and its message not shown, while the
     * account fails. At most one message appears at a time.
     */
    private boolean isLoginAvailable() {
        return verifyAccount() && verifyPassword();
    }

    private boolean isVerifyShow() {
        return isIdentifyShow;
    }

    /**
     * Enabling also hides the result text; disabling leaves any shown message in place.
     */
    private void setBtnLoginEnable(boolean isEnable) {
        if (isEnable) {
            txt_login_result.setVisibility(View.INVISIBLE);
        }
        btn_login.setEnabled(isEnable);
        btn_login.setClickable(isEnable);
    }

    /**
     * Reuses the presenter's current session when it has one. Otherwise it asks for a new session
     * and loads the image once that arrives.
     */
    private void reCreateValidate() {
        if (mPresenter.getSessionResult() != null) {
            setIdentify(mPresenter.getSessionResult());
        } else {
            mPresenter.setSessionResult(new UserLoginPresenter.OnSessionListener() {
                @Override
                public void onSuccessSession(SessionResult sessionResult) {
                    setIdentify(sessionResult);

                }
            });
        }
    }

    private void showValidateHint() {
        txt_bubble.setVisibility(View.VISIBLE);
        // The bubble is hidden again after 5000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_bubble.setVisibility(View.GONE);
            }
        }, 5000);
    }


     /* ****************** @see 回调 IUserLoginContract.View *******************/

    @Override
    public void showUserPhoto() {
        // Prefills the last used account and shows its floating label so it does not overlap the
        // text.
        String userName = App.getLastAccount();
        if ((userName != null) && (!TextUtils.isEmpty(userName))) {
            et_account.setText(userName);
            tv_account_hint.setVisibility(View.VISIBLE);
        }

        // The icon URL is observed on the main thread because Glide writes into iv_head_sculpture.
        // On error nothing changes and the current head image stays.
        App.getHeadIcon().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String userIcon) {
                if (!TextUtils.isEmpty(userIcon)) {
                    // Asks for a larger avatar by rewriting the size parameter. For example,
                    // "...&size=80" becomes "...&size=240"; a URL without "size=80" loads
                    // unchanged.
                    String tempIcon = userIcon.replace("size=80", "size=240");
                    Glide.with(UserLoginActivity.this).load(tempIcon)
                            .placeholder(R.drawable.img_icon_sculpture)
                            .error(R.drawable.img_icon_sculpture)
                            .transform(new GlideCircleTransform(UserLoginActivity.this))
                            .into(iv_head_sculpture);
                } else {
                    Glide.with(UserLoginActivity.this).load(R.drawable.img_icon_sculpture)
                            .transform(new GlideCircleTransform(UserLoginActivity.this))
                            .into(iv_head_sculpture);
                }
            }
        });
    }

    @Override
    public void setIdentify(SessionResult sessionResult) {
        // The code image URL is built from the session id, so the same session always yields the
        // same URL.
        String url = UsManagerHelper.getUcNotChecked().getIdentifyCodeUri(sessionResult.getSessionId());
        // The options keep the image out of the memory cache and show the refresh icon when the
        // URL is empty or loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.general_top_icon_refresh)
                .showImageOnFail(R.drawable.general_top_icon_refresh)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        OrmHandler.setAppContext(App.context());
        // Removing the disk entry before display forces a fresh download. Without it, a repeated
        // call for the same session would show the cached, already used image.
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
        ImageLoader.getInstance().displayImage(url, mImgIdentifyCode, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The image is disabled while loading, so a tap cannot start an overlapping
                // request.
                mImgIdentifyCode.setEnabled(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mImgIdentifyCode.setEnabled(true);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A new code invalidates whatever was typed, so the input is cleared before the
                // row is shown.
                mImgIdentifyCode.setEnabled(true);
                et_validate_4.clearText();
                showValidateView(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mImgIdentifyCode.setEnabled(true);
            }

            public void onLoadingProgress(long total, long current) {

            }
        });
    }

    @Override
    public void clearAccount() {
        // Resets the account field and requests focus, so the account focus listener runs its
        // focused branch.
        txt_login_result.setVisibility(View.INVISIBLE);
        clearAccountText.setVisibility(View.GONE);
        tv_account_hint.setText(R.string.login_tv_account);

        et_account.setText("");
        et_account.setHint("");
        et_account.requestFocus();
    }

    @Override
    public void clearPwd() {
        txt_login_result.setVisibility(View.INVISIBLE);
        // Unlike clearAccount, this does not move focus to the password field.
        tv_pwd_hint.setText(R.string.login_tv_pwd);
        et_pwd.setText("");
        clearPwdText.setVisibility(View.INVISIBLE);
    }


    @Override
    public void showLoginFailedHint(String msg) {
        // The result text doubles as the inline error display for the verify methods.
        txt_login_result.setVisibility(View.VISIBLE);
        txt_login_result.setText(msg);
    }

    @Override
    public void hideHint() {

    }

    @Override
    public void onLoginPrepare() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, since hideSoftInputFromWindow
        // needs a window token.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Shows the progress bar; showLoading does not use its message argument.
        showLoading(getString(R.string.login_loading));
        // App.getAccount was set by autoLogin, by onClick or by thirdWebLogin before this runs.
        userAccountView.setText(App.getAccount());
        try {
            // Glide throws when the activity is already destroyed. This can happen on the
            // third-party path, which runs from a posted task, so the failure is only logged.
            Glide.with(this).load(R.drawable.img_icon_sculpture)
                    .transform(new GlideCircleTransform(this))
                    .into(iv_head_sculpture);
        } catch (Exception e) {
            Log.e("UserLoginActivity", "Activity has been destroyed.");
        }
        // Swaps the form for the loading view and hides the register button. onLoginFailed
        // reverses all three.
        loginLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        titleBar.showRightButton(false);

    }

    @Override
    public void onLoginSuccess() {
        // finish() does not stop this method, so the statistics and the OCR event below still run
        // after the screen is marked finishing.
        getUserTaskList();    // 用户任务查询
        hideLoading();
        setResult(RESULT_OK);
        finish();

        SendStatisticsOrder hepler = TalkWithServer.getInstance().getmSendStatisticsOrder();
        hepler.sendUserInfo(UserUtil.getPhoneUserDataToPc());
        DataAnalysisHelper.getInstance().eventLoginSuccess();

        // The extra is cleared before posting, so a second onLoginSuccess on this intent posts no
        // second event.
        boolean isGotoOcr = getIntent().getBooleanExtra(EXTRA_GO_TO_OCR_AFTER_LOGIN, false);
        if (isGotoOcr) {
            getIntent().putExtra(EXTRA_GO_TO_OCR_AFTER_LOGIN, false);

            GotoOcrEvent event = new GotoOcrEvent();
            // It is posted sticky, so a subscriber that registers after this screen closes still
            // receives it.
            EventBus.getDefault().postSticky(event);
        }
    }


    @Override
    public void showValidateView(boolean isShow) {
        // Keeps isIdentifyShow in step with the row, because onClick trusts the flag rather than
        // the view.
        isIdentifyShow = isShow;
        findViewById(R.id.ll_identify).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginFailed(String account, AccountException e) {
        // The message area is shown first; the branches below decide its text or use a toast
        // instead.
        txt_login_result.setVisibility(View.VISIBLE);

        // 账号或密码错误 拦截
        boolean isAccountPwdError = e.getCode().equals(Code.ACCOUNT_NOT_EXIST)
                || e.getCode().equals(Code.PASSWORD_NOT_CORRECT)
                || e.getCode().equals(Code.PASSWORD_INVALID);

        // Account and password errors show one shared message and keep the session. All other
        // errors fall through to the else branch, which also requests a new session and reloads
        // the code image.
        if (isAccountPwdError) {
            txt_login_result.setText(R.string.uc_component_account_or_passwd_error);
        } else {
            // 验证码相关处理
            boolean isSessionError = e.getCode().getCode().equals("UC/SESSION_EXPIRED")
                    || e.getCode().getCode().equals("UC/IDENTIFY_CODE_INVALID")
                    || e.getCode().getCode().equals("UC/IDENTIFY_CODE_REQUIRED");

            // Session and code errors show the localized UC message inline. The "NO_CODE" error
            // shows a generic toast, and anything else is logged and shown as a toast.
            if (isSessionError) {
                txt_login_result.setText(UCI18nUtils.getUCStringByCode(e));
            } else if (e.getCode().getCode().equals("NO_CODE")) {
                ToastHelper.showShortToast(mContext, getString(R.string.login_uclogin_failed));
            } else {
                Log.e("LOGIN_FAILURE", UCI18nUtils.getUCStringByCode(e));
                ToastHelper.showShortToast(mContext, UCI18nUtils.getUCStringByCode(e));
            }

            //重新获取验证码
            mPresenter.setSessionResult(new UserLoginPresenter.OnSessionListener() {
                @Override
                public void onSuccessSession(SessionResult sessionResult) {
                    setIdentify(sessionResult);
                }
            });
        }

        // Restores the form whatever the error kind, so the user can retry.
        loginLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        titleBar.showRightButton(!isHbswjt);
        hideLoading();

        // 统计登录失败：邮箱账号为 2，其他为 1
        int accountType = CommonUtils.isEmail(account) ? 2 : 1;
        // The account type is 2 when CommonUtils.isEmail accepts the account and 1 otherwise. The
        // UC error code and error message are sent along with it.
        DataAnalysisHelper.getInstance().eventLoginFail(accountType, account, e.getCode().getCode(), e.getErrorMessage());
    }

    @Override
    public void hideLoadingView() {

        // This only hides the progress bar; the form and loading layouts are not swapped back
        // here.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i("LoginActivity", "onDestroy---->");
        // Pairs with mPresenter.subscribe() in onCreate.
        mPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Another part of the app can close this screen by posting ControllLoginEvent; it is handled
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControllLoginEvent event) {
        // 关闭登录页
        finish();
    }

     /* ******************** @see onClick ************************************ */

    @Override
    public void onClick(View v) {
        // Nothing runs unless clickResponseHelper.onClick() returns true.
        if ((clickResponseHelper.onClick())) {
            int i = v.getId();
            if (i == R.id.img_account_cleartext) {
                clearAccount();
            } else if (i == R.id.img_pwd_cleartext) {
                clearPwd();
            } else if (i == R.id.tv_forget_pwd) {
                // Request code 212 is matched in onActivityResult, where RESULT_OK opens
                // MainNewActivity.
                Intent intent = new Intent(mContext, ForgetPwdNewAct.class);
                intent.putExtra("PageInRegister", false);
                startActivityForResult(intent, 212);
            } else if (i == R.id.btn_login) {
                // When the code row is shown, login needs a non-empty code; an empty one makes the
                // tap do nothing.
                if (isVerifyShow()) {
                    if (verifyValidateContent()) {
                        txt_login_result.setVisibility(View.INVISIBLE);
                        // Account and password are trimmed before sending, while the verify
                        // methods saw the untrimmed text. For example, a typed " abc " is sent as
                        // "abc".
                        String account = et_account.getText().toString().trim();
                        String pwd = et_pwd.getText().toString().trim();
                        App.setAccount(account);
                        mPresenter.goLogin(account, pwd, et_validate_4.getText(), false);
                        ((TextView) findViewById(R.id.btn_user_info_logout2)).setText(R.string.login_loading);
                    }
                } else {
                    // If the session needs a code, the first tap only prompts: it shows the bubble
                    // and loads the image. Once the load completes, showValidateView(true) sets
                    // the flag, and the next tap takes the branch above.
                    if (isVerifyNeedToShow()) {
                        showValidateHint();
                        setIdentify(mPresenter.getSessionResult());
                    } else {
                        txt_login_result.setVisibility(View.INVISIBLE);
                        String account = et_account.getText().toString().trim();
                        String pwd = et_pwd.getText().toString().trim();
                        App.setAccount(account);
                        // The code field is normally empty here because its row is hidden.
                        mPresenter.goLogin(account, pwd, et_validate_4.getText(), false);
                        ((TextView) findViewById(R.id.btn_user_info_logout2)).setText(R.string.login_loading);
                    }
                }
            } else if (i == R.id.tv_expand) {
                // The expand and collapse state is read from the label text, not from
                // isThirdExpend.
                if (tvExpand.getText().toString().equals(getString(R.string.thirid_login_expand_more))) {
                    // More than eight entries opens the list fragment, which gets the entries
                    // after the first four. For example, 10 entries gives 6 in the fragment.
                    if (requestThirds.size() > 8) {
                        initFragmentWhenNecessary(true, "");
                    } else {
                        // Shows all entries inline, without changing the column count.
                        // resetThirdData left it at 4 for more than four entries, so 7 entries
                        // wrap into rows of 4 and 3.
                        isThirdExpend = true;

                        regularThirds.clear();
                        regularThirds.addAll(requestThirds);

                        thirdsListAdapter.notifyDataSetChanged();
                        softKeyboardTool.scaleSculpture(true);
                        tvExpand.setText(getString(R.string.voice_assistant_take_up));
                        tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_expand_rotate, 0, 0);
                    }
                } else {
                    isThirdExpend = false;
                    // Collapsing goes back to at most one row: the first four in 4 columns, or all
                    // entries with one column each when there are four or fewer.
                    if (requestThirds.size() > 4) {
                        regularThirds.clear();
                        gvThirdLogin.setNumColumns(4);
                        regularThirds.addAll(requestThirds.subList(0, 4));

                        thirdsListAdapter.notifyDataSetChanged();
                    } else {
                        regularThirds.clear();
                        gvThirdLogin.setNumColumns(requestThirds.size());
                        regularThirds.addAll(requestThirds);
                        thirdsListAdapter.notifyDataSetChanged();
                    }

                    tvExpand.setText(getString(R.string.thirid_login_expand_more));
                    softKeyboardTool.scaleSculpture(false);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_expand, 0, 0);
                }
                // 需要手动滚动到底部
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 100 ms later, after the click handler returns, so fullScroll
                        // sees the grid with its new item count.
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
            }
        }
    }

    /**
     * 加载第三方登录Fragment
     *
     * @param isFragment1or2 true 加载第三方平台列表页，false 加载网页登录页
     * @param type           网页登录的第三方平台
     */
    private void initFragmentWhenNecessary(boolean isFragment1or2, String type) {
        // Both branches create a new fragment, replace frame_third and push a back-stack entry.
        // goBackFragment and onStart rely on those entries. With four or fewer entries, the list
        // fragment gets an empty list.
        if (isFragment1or2) {
            thirdLogin1Fragment = new UserThirdLogin1Fragment();
            thirdLogin1Fragment.setOnFragmentListener(this);
            Bundle bundle = new Bundle();
            ArrayList<ThirdLoginItem> list = new ArrayList<>();
            if (requestThirds.size() > 4) {
                list.addAll(requestThirds.subList(4, requestThirds.size()));
            }
            bundle.putParcelableArrayList("thirdLoginListData", list);
            thirdLogin1Fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_third, thirdLogin1Fragment, UserThirdLogin1Fragment.class.getSimpleName());
            transaction.addToBackStack(null);
            // commitAllowingStateLoss commits even after the state is saved; the transaction may
            // then be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        } else {
            UserThirdLogin2Fragment fragment = new UserThirdLogin2Fragment();
            fragment.setOnFragmentListener(this);
            // type is the platform's source_plat value, passed in from thirdWebLogin.
            fragment.setUrlParameters(type);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_third, fragment, UserThirdLogin2Fragment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper sees every result first, including requests 210 and 212.
        shareHelper.onActivityCallBack(requestCode, resultCode, data);
        // Request codes 210 and 212 match those passed from onRightClick and from the
        // tv_forget_pwd branch of onClick.
        switch (requestCode) {
            case 210:
                if (resultCode == RESULT_OK) {  // 从注册页回登录成功
                    finish();
                }
                break;
            case 212:
                if (resultCode == RESULT_OK) {  // 从忘记密码页面回登录成功
                    Intent intent = new Intent(mContext, MainNewActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

     /* ********************* BaseView *********************** */

    @Override
    public void setPresenter(IUserLoginContract.Presenter presenter) {
        // The only place mPresenter is assigned.
        mPresenter = presenter;
    }

    @Override
    public void showLoading(String msg) {
        progress_loading.setVisibility(View.VISIBLE);
        progress_loading.setIndeterminate(true);
        progress_loading.setRotation(180.0f);
        progress_loading.animate();
    }

    @Override
    public void hideLoading() {
        // The null check lets this run even if the views were never bound.
        if (progress_loading != null) {
            progress_loading.clearAnimation();
            progress_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // onStateNotSaved marks the state as not saved before the default back handling. Fragment
        // back-stack pops done by super.onBackPressed then do not fail after a state save.
        onStateNotSaved();
        super.onBackPressed();
    }

    @Override
    public void onBack() {
        // Back from either fragment acts like the system back key: it pops one entry, or closes
        // the screen when none is left.
        onBackPressed();
    }

    @Override
    public void startThirdLogin(String type) {
        initFragmentWhenNecessary(false, type);
    }

    // 第三方授权成功后，进行本地登录操作
    @Override
    public void goLoginUmeng(ThirdConstants.ShareType shareMedia, Map<String, String> map) {
        // The step is scheduled on a main-thread worker because it touches views. The order is:
        // pop every fragment, show the loading state, then run the third-party local login with
        // loginCallback.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                goBackFragment();
                onLoginPrepare();
                ThirdLoginHelper mThirdLoginHelper = new ThirdLoginHelper(UserLoginActivity.this);
                mThirdLoginHelper.umengThirdLogin(shareMedia, map, loginCallback);
            }
        });
    }

    // 本地登录后的回调
    private LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onSuccess(CurrentUser currentUser) {
            // A successful local login sets the global login flag and hands the user to the
            // presenter to save and notify.
            Log.e("THIRD_LOGIN", currentUser.getUserId() + "");
            App.setLogin(true);
            mPresenter.saveUserInfoAndNotify(currentUser, "");
            hideLoading();
        }

        @Override
        public void onCanceled() {
            hideLoading();
        }

        @Override
        public void onFailed(AccountException e) {
            // A failure shows a toast and closes the whole screen, not just the loading view.
            Log.e("THIRD_LOGIN", e.getStatus().getDescription());
            ToastHelper.showCustomToast(App.context(), App.context().getString(R.string.login_uclogin_failed));
            hideLoading();
            finish();
        }
    };

    @Override
    public void goLoginWEB(JsResponseUserInfo info) {
        // Same order as goLoginUmeng, but the login uses the user info returned by the web
        // fragment.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                goBackFragment();
                onLoginPrepare();
                ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(UserLoginActivity.this);
                thirdLoginHelper.webThirdLogin(info, loginCallback);
            }
        });
    }


    private void goBackFragment() {
        // The count is read once, and each onBackPressed pops one entry. For example, list
        // fragment plus web fragment gives 2 pops. With 0 entries the loop never runs, because an
        // extra back press would finish the activity.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = count; i > 0; i--) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClickListener(ThirdLoginItem item) {
        // The network is checked before any platform-specific step; with no network, only the
        // dialog appears.
        if (!NetworkUtils.isNetConnected(mContext)) {
            showNetErrDialog();
            return;
        }
        // The first three keys check for their client app by package name. The first and third
        // refuse with a toast when it is missing, and the second falls back to web login. Any
        // other key always uses web login.
        if (item.source_plat.equals("weixin")) {
            if (UCUtil.isApkInstalled(this, "com.tencent.mm")) {
                thirdLocalLogin(item);
            } else {
                ToastHelper.showCustomToast(App.context(), App.context().getString(R.string.share_weixin_uninstalled_warn));
            }
        } else if (item.source_plat.equals("sinawb")) {
            if (UCUtil.isApkInstalled(this, "com.sina.weibo")) {
                thirdLocalLogin(item);
            } else {
                thirdWebLogin(item);
            }
        } else if (item.source_plat.equals("qq")) {
            if (UCUtil.isApkInstalled(this, "com.tencent.mobileqq")) {
                thirdLocalLogin(item);
            } else {
                ToastHelper.showCustomToast(App.context(), App.context().getString(R.string.share_qq_uninstalled_warn));
            }
        } else {
            thirdWebLogin(item);
        }
    }

    private void thirdWebLogin(ThirdLoginItem item) {
        // Opens the web fragment for the platform and records its display name, both as the
        // current third platform and as the account shown while loading.
        startThirdLogin(item.getSource_plat());
        UserThirdParties.thirdPlat = item.getPlatform_name();
        App.setAccount(item.getPlatform_name());
    }

    /**
     * 点击微信、微博、QQ、时
     */
    private void thirdLocalLogin(ThirdLoginItem item) {
        // The helper is built on the application context, but the activity is passed to
        // loginThirdPlatform. A completed authorization continues in goLoginUmeng.
        ThirdLoginHelper mThirdLoginHelper = new ThirdLoginHelper(getApplicationContext());
        mThirdLoginHelper.loginThirdPlatform(this, item.getSource_plat(), new IThirdLoginCallback() {

            @Override
            public void onStart(ThirdConstants.ShareType share_media) {
            }

            @Override
            public void onComplete(ThirdConstants.ShareType share_media, int i, Map<String, String> stringStringMap) {
                ToastHelper.showCustomToast(App.context(), App.context().getString(R.string.thirdlogin_auth_success));
                goLoginUmeng(share_media, stringStringMap);
            }

            @Override
            public void onError(ThirdConstants.ShareType share_media, int i, Throwable throwable) {
                ToastHelper.showCustomToast(App.context(), App.context().getString(R.string.thirdlogin_login_failed));
            }

            @Override
            public void onCancel(ThirdConstants.ShareType share_media, int i) {
                ToastHelper.showCustomToast(App.context(), App.context().getString(R.string.thirdlogin_uclogin_cancel));
            }
        });
    }

    // 触发 101ppt_firstUseMoblie 首次使用任务
    private void firstLaunchAndLoginTaskSchedule() {
        // Posts the "101ppt_firstUseMoblie" task key with a null callback.
        UserTaskBusinessFactory.getInstance().getTaskScheduleBusiness().postUserTaskSchedule("101ppt_firstUseMoblie", null);
    }

    // 用户首次登陆 101ppt_firstLogin 任务
    private void firstRegisterTaskSchedule() {
        // Posts the "101ppt_firstLogin" task key with a null callback.
        UserTaskBusinessFactory.getInstance().getTaskScheduleBusiness().postUserTaskSchedule("101ppt_firstLogin", null);
    }

    // 获取用户任务列表
    private void getUserTaskList() {
        // Both callbacks are empty, so the task list result is not used on this screen.
        UserTaskBusinessFactory.getInstance().getTaskSystemBusiness().getUserTaskList(this, new com.nd.pptshell.experience.domain.interfaces.Callback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private void getThirdLoginList() {
        // The config defaults are shown first, so the grid has entries even if the request fails
        // or returns nothing.
        initThirdLoginDataWithoutNetwork();

        String appId = ConstantUtils.SDP_APP_ID;
        // Packages for which App.isGooglePackage() is true use the CLASS_FLOW app id; all others
        // use SDP_APP_ID.
        if (App.isGooglePackage()) {
            appId = ConstantUtils.CLASS_FLOW_SDP_APP_ID;
        }
        String region = LocaleAnalysis.getInstance().getRegion();
        int defId = LocaleAnalysis.getInstance().getCurrentState().getThirdLoginChannelId();

        // Only a non-empty response replaces requestThirds; a null, empty or failed result keeps
        // the defaults.
        ThirdLoginRequest.getInstance().getThirdLoginList(appId, defId, region)
                .subscribe(new Observer<ThirdLoginLayoutItem>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("jdoe", e.getMessage());
                    }

                    @Override
                    public void onNext(ThirdLoginLayoutItem thirdLoginItem) {
                        if (thirdLoginItem != null && thirdLoginItem.getItems() != null && thirdLoginItem.getItems().size() > 0) {
                            requestThirds.clear();
                            requestThirds.addAll(thirdLoginItem.getItems());
                            resetThirdData();
                        }
                    }
                });
    }

    // 从本地config里拿第三方登录的信息
    private void initThirdLoginDataWithoutNetwork() {
        // Rebuilds requestThirds from the config list in its order.
        if (requestThirds == null) {
            requestThirds = new ArrayList<>();
        }
        requestThirds.clear();
        List<String> list = LocaleAnalysis.getInstance().getCurrentState().Default_ThirdPlatform_List;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Keys are lowercased first, so a config entry in any letter case matches. Unknown
                // keys are skipped, and a repeated key adds the entry twice.
                String value = list.get(i).toLowerCase();
                if (value.equals("weixin")) {
                    requestThirds.add(new ThirdLoginItem(getString(R.string.third_login_wechat), R.drawable.img_share_wechat, "weixin"));
                } else if (value.equals("qq")) {
                    requestThirds.add(new ThirdLoginItem(getString(R.string.third_login_qq), R.drawable.img_share_qq, "qq"));
                } else if (value.equals("sinawb")) {
                    requestThirds.add(new ThirdLoginItem(getString(R.string.third_login_weibo), R.drawable.img_share_weibo, "sinawb"));
                } else if (value.equals("google")) {
                    requestThirds.add(new ThirdLoginItem(getString(R.string.third_login_google_text), R.drawable.img_share_google, "google"));
                } else if (value.equals("facebook")) {
                    requestThirds.add(new ThirdLoginItem(getString(R.string.thirdlogin_platform_facebook), R.drawable.img_share_facebook, "facebook"));
                }
            }
        }
        // The config list is applied to the grid even when it is empty.
        resetThirdData();
    }

    // 获取到数据后，进行页面展示处理
    private void resetThirdData() {
        // Rebuilds the shown list from requestThirds. Both lists are created if missing, so later
        // code can use them without null checks.
        if (requestThirds == null) {
            requestThirds = new ArrayList<>();
        }
        if (regularThirds == null) {
            regularThirds = new ArrayList<>();
        }
        regularThirds.clear();
        // More than four entries shows the first four with a clickable expand label. For example,
        // 5 entries shows 4 items in the grid.
        if (requestThirds.size() > 4) {
            regularThirds.addAll(requestThirds.subList(0, 4));
            tvExpand.setText(getString(R.string.thirid_login_expand_more));
            tvExpand.setClickable(true);
            softKeyboardTool.scaleSculpture(false);
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_expand, 0, 0);
        } else {
            // Four or fewer entries are all shown, and the label is made plain and not clickable.
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvExpand.setClickable(false);
            tvExpand.setText(getString(R.string.thirid_login_more_login));
            regularThirds.addAll(requestThirds);
        }
        int size = regularThirds.size();
        // The column count equals the number of shown items, so the grid is one row.
        gvThirdLogin.setNumColumns(regularThirds.size());
        gvThirdLogin.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter is set on each call and kept in thirdsListAdapter, so onClick notifies the
        // adapter the grid really uses.
        thirdsListAdapter = new ThirdsListAdapter(mContext, regularThirds);
        gvThirdLogin.setAdapter(thirdsListAdapter);

        int height = softKeyboardTool.getScrollViewHeight();
        RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // The scroll view height is changed only when the tool reports a positive height.
        if (height > 0) {
            scrollLP.height = height;
        }
        scrollView.setLayoutParams(scrollLP);

        //init 第三方登陆View
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) gvThirdLogin.getLayoutParams();
        // Fewer items get wider side margins so they sit toward the middle. For example, 2 items
        // get 90dp on each side, 3 get 40dp, and any other count gets 12dp.
        if (size == 2) {
            lp.leftMargin = DensityUtil.dip2px(mContext, 90);
            lp.rightMargin = DensityUtil.dip2px(mContext, 90);
        } else if (size == 3) {
            lp.leftMargin = DensityUtil.dip2px(mContext, 40);
            lp.rightMargin = DensityUtil.dip2px(mContext, 40);
        } else {
            lp.leftMargin = DensityUtil.dip2px(mContext, 12);
            lp.rightMargin = DensityUtil.dip2px(mContext, 12);
        }

        // The panel is revealed 200 ms later, and only if the screen is not finishing by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    rlThirdLogin.setVisibility(View.VISIBLE);
                }
            }
        }, 200);
    }

    private void showNetErrDialog() {
        // A single default button that only dismisses the dialog.
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setContent(getString(R.string.third_login_network_err));
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_understand);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogBuilder.build().show();
    }

    /**
     * sticky = true means the last posted event of this type is also delivered when this
     * subscriber registers. The handler then reloads the third-party list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(NetWorkConnectSuccessEvent event) {
        if (isSupportThird) {
            getThirdLoginList();
        }
    }
}
