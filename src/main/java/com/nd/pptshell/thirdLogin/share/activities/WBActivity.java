/*
 * Subclasses the UMeng Weibo share callback activity and overrides nothing, so it inherits all of
 * that activity's handling.
 */
package com.nd.pptshell.thirdLogin.share.activities;

import com.nd.sdp.imapp.fix.Hack;
import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBActivity extends WBShareCallBackActivity {
    public WBActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
