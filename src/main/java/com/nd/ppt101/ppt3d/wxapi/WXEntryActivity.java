/*
 * Handles the WeChat login callback: the base callback activity runs, the third-party login
 * manager processes this activity's intent, and the screen closes at once.
 */
package com.nd.ppt101.ppt3d.wxapi;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.ThirdLoginManager;
import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信登录功能集成
 */
public class WXEntryActivity extends WXCallbackActivity {
    public WXEntryActivity() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdLoginManager.getInstance().handleIntent(this);
        this.finish();
    }
}
