/*
 * Subclasses the UMeng WeChat callback activity and overrides nothing, so it inherits all of that
 * activity's callback handling.
 */
package com.nd.pptshell.thirdLogin.share.activities;

import com.nd.sdp.imapp.fix.Hack;
import com.umeng.weixin.callback.WXCallbackActivity;

public class WXActivity extends WXCallbackActivity {
    public WXActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
