/*
 * An activity whose behavior comes entirely from the inherited share callback activity it extends.
 */
package com.nd.smartcan.appfactory.demo.wxapi;

import com.nd.sdp.imapp.fix.Hack;
import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBActivity extends WBShareCallBackActivity {
    public WBActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
