/*
 * Activity that passes itself to ThirdLoginManager to handle the incoming intent as soon as it is
 * created. It then finishes at once and shows no screen of its own.
 */
package com.nd.pptshell.g.wxapi;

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
        // Finishes inside onCreate, right after the handler call returns.
        finish();
    }

}
