/*
 * Test entry screen that immediately opens the password-reset screen and finishes itself, so going
 * back from that screen does not return here.
 */
package com.nd.pptshell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.pptshell.user.fogetpwd.ResetPwdNewAct;

/**
 * 测试用，直接跳转到重置密码页面
 */
public class BalanceTestActivity extends Activity {
    private static final String Tag = BalanceTestActivity.class.getSimpleName();

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ResetPwdNewAct.class));
        finish();
    }
}
