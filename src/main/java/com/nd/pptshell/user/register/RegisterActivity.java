/*
 * Hosts the registration screen, where a tab in the title bar swaps a phone panel and an email
 * panel inside one container. Both panels report back through the listener callbacks here. A
 * SoftKeyboardTool resizes the container and the legal-notice margin as the keyboard shows and
 * hides, and scrolls to the focused field. On success it opens the login screen with the new
 * credentials and records an analytics event. A country-code fragment can be shown over the form
 * and is removed again when a code is picked or back is pressed.
 */
package com.nd.pptshell.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.LegalStatementActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.user.EditHintAnimation;
import com.nd.pptshell.user.SoftKeyboardTool;
import com.nd.pptshell.user.countrycode.CountryCodeFragment;
import com.nd.pptshell.user.countrycode.CountryCodeItem;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.user.register.view.RegisterPanel;
import com.nd.pptshell.user.register.view.RegisterTab;
import com.nd.pptshell.user.register.view.UserRegTitleBar;
import com.nd.pptshell.util.CommonUtils;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements
        RegisterTab.OnTabChangeListener,
        RegisterPanel.RegisterPanelListener,
        CountryCodeFragment.OnFragmentListener{
    private Context context;
    private UserRegTitleBar titleBar;
    private RegisterTab registerTab;

    private LinearLayout panelContainer;
    private boolean isCheckCodeFocus;

    private RegisterPanel phonePanel;
    private RegisterPanel emailPanel;
    /**
     * Set once the focused field is found below the keyboard, and cleared when focus is lost and
     * the root view is laid out again.
     */
    private boolean isHasMove;
    private CountryCodeFragment countryCodeFragment;
    private SoftKeyboardTool softKeyboardTool;

    /**
     * init must run before initView and initPanel because both build views from context.
     * softKeyboardTool is created last, after panelContainer exists, since its callbacks resize
     * that container.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initPanel();

        softKeyboardTool = new SoftKeyboardTool(this,new SoftKeyboardTool.SoftKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                View v = RegisterActivity.this.findViewById(R.id.legal_layout);
                LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams)v.getLayoutParams();
                // With the keyboard up, the legal block sits 20dp below the form and the container
                // shrinks to the height the tool computes; onKeyboardHide restores 100dp and full
                // height.
                btnLP.topMargin = DensityUtil.dip2px(RegisterActivity.this,20);
                v.setLayoutParams(btnLP);

                RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                scrollLP.height = softKeyboardTool.getScrollViewHeight();
                panelContainer.setLayoutParams(scrollLP);
            }

            @Override
            public void onKeyboardHide() {
                View v = RegisterActivity.this.findViewById(R.id.legal_layout);
                LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams)v.getLayoutParams();
                btnLP.topMargin = DensityUtil.dip2px(RegisterActivity.this,100);
                v.setLayoutParams(btnLP);

                RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                scrollLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
                panelContainer.setLayoutParams(scrollLP);

            }

            // Both values are pixels, converted from dp for the current screen density.
            @Override
            public int titleHeight() {
                return DensityUtil.dip2px(RegisterActivity.this,107);
            }

            @Override
            public int editorHeight() {
                return DensityUtil.dip2px(RegisterActivity.this,60);
            }
        });
    }

    private void init(){
        context = this;
    }

    private void initView() {
        setContentView(R.layout.pptshell_register_activity);

        titleBar = findById(R.id.titleBar);
        titleBar.showInlineStatusBar(true);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });

        registerTab = new RegisterTab(context);
        registerTab.initView(getString(R.string.register_tv_title), getString(R.string.register_tv_title_email));
        registerTab.setTabChangeListener(this);
        titleBar.addCenterView(registerTab, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initPanel(){
        panelContainer = findById(R.id.register_container);

        // Both panels are built up front and kept, so text typed in one survives switching tabs;
        // only the phone panel is shown at start.
        phonePanel = new RegisterPanel(context);
        phonePanel.setEmailRegister(false);
        phonePanel.setPanelType(RegisterPanel.PanelType.REGISTER);
        phonePanel.setRegisterListener(this);

        emailPanel = new RegisterPanel(context);
        emailPanel.setEmailRegister(true);
        emailPanel.setPanelType(RegisterPanel.PanelType.REGISTER);
        emailPanel.setRegisterListener(this);

        addToPanel(phonePanel);
    }

    private void addToPanel(View view){
        // The container holds exactly one panel at a time; removing the old views first keeps tab
        // switches from stacking panels.
        panelContainer.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        panelContainer.addView(view,lp);
    }

    @SuppressWarnings("unchecked")
    private <T>T findById(int id){
        return (T)findViewById(id);
    }


    @Override
    public void tabChange(int pos) {
        // Focus is cleared on both panels and the keyboard is hidden before swapping, so no field
        // on the hidden panel keeps input. Position 0 is phone and any other position is email.
        phonePanel.clearAllFocus();
        emailPanel.clearAllFocus();
        CommonUtils.hideSoftInput(this);
        if(pos == 0){
            addToPanel(phonePanel);
        }else {
            addToPanel(emailPanel);
        }
    }

    private void doLogin(String account , String pwd){
        // Passes the just-registered account and password on to the login screen as extras.
        Intent intent = new Intent(context,UserLoginActivity.class);
        intent.putExtra("user_account", account);
        intent.putExtra("user_pwd", pwd);
        intent.putExtra("btn_text", getString(R.string.register_suc_do_login));
        //注册成功后清除登录页之上的activity栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCheckCodeComplete(String checkCode) {
        CommonUtils.hideSoftInput(this);
    }

    @Override
    public void onRegisterStart() {
        showLoading(context.getResources().getString(R.string.register_tv_loading));
    }

    @Override
    public void onRegisterEnd() {
        hideLoading();
    }

    @Override
    public void registerSuc(String account , String pwd) {
        doLogin(account,pwd);
        // The analytics type is 2 for an email account and 1 otherwise, so a phone number gives 1.
        int type = CommonUtils.isEmail(account) ? 2:1;
        DataAnalysisHelper.getInstance().eventRegisterSuc(type,account);
    }

    @Override
    public void registerFail(String account,String errorMessage,String errorCode) {
        // Uses the same type rule as on success; failure details go to analytics only, and nothing
        // is shown here.
        int type = CommonUtils.isEmail(account) ? 2:1;
        DataAnalysisHelper.getInstance().eventRegisterFail(type,account,errorCode,errorMessage);
    }

    @Override
    public void onLegalClick() {
        startActivity(new Intent(context, LegalStatementActivity.class));
    }

    @Override
    public void focusOn(int which) {
        // The scroll target is set before focus, so the tool knows which field to bring into view
        // in the scroll view.
        softKeyboardTool.setScrollTo(which);
        softKeyboardTool.setFocusTO((ScrollView)findViewById(R.id.scroll_view));
    }

    @Override
    public void animationOnHint(TextView view) {
        // The hint animates only while the keyboard is up. It moves from 40 to 0, shrinks from
        // 1.16 to normal size and fades between the two colors.
        if(softKeyboardTool.isKeyBoardShow()){
            EditHintAnimation animation = new EditHintAnimation(view);
            animation.animHintLocationY(40,0);
            animation.animHintSize(1.16f,1);
            animation.animHintColor("#6f6455","#a69d8b");
            animation.start();
        }
    }

    @Override
    public void onClickCountryCode() {
        goCountryCode();
    }

    private void doKeyBoard(int softKeyboardHeight,int rootViewHeight , boolean hasFocus) {
        View rootView = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        if(hasFocus){
            if(!isHasMove){
                int repeatHeight = computeY(softKeyboardHeight, rootViewHeight);
                if( repeatHeight > 0 ){
                    isHasMove = true;
                }
            }
        }else {
            if( isHasMove){
                rootView.requestLayout();
                isHasMove = false;
            }
        }
    }


    private int computeY(int softKeyboardHeight,int rootViewHeight) {
        View focusView = phonePanel.getFocusView();
        if(focusView == null){
            focusView = emailPanel.getFocusView();
        }

        if(focusView == null){
            return 0;
        }

        int[] pos = new int[2];
        focusView.getLocationInWindow(pos);

        return (pos[1]+focusView.getHeight()) - (rootViewHeight - softKeyboardHeight);
    }


    private int getRootHeight(){
        View rootView = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        return rootView.getRootView().getHeight();
    }

    public void goCountryCode(){
        // The fragment is created once and reused with this activity as its listener, so onBack
        // and onCodeChanged refer to the same instance.
        if(countryCodeFragment == null){
            countryCodeFragment = new CountryCodeFragment();
            countryCodeFragment.setOnFragmentListener(this);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace shows it in frame_content over the form. No back-stack entry is added, so it is
        // closed through onBack.
        fragmentTransaction.replace(R.id.frame_content, countryCodeFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onBack() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(countryCodeFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCodeChanged(CountryCodeItem item) {
        // The chosen code goes to the phone panel only, and then the fragment is removed.
        phonePanel.setCountryCode(item);
        onBack();
    }
}
