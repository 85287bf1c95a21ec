/*
 * An activity that passes the intent it was launched with to the third-party login manager
 * singleton, then closes itself.
 */
package com.nd.smartcan.appfactory.demo.wxapi;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.ThirdLoginManager;
import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    public WXEntryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThirdLoginManager.getInstance().handleIntent(this);
        // Calling finish here ends the activity as soon as onCreate returns, so it never stays
        // open.
        finish();
    }
}
