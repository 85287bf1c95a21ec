// Stand-in for Umeng social SDK (com.umeng.weixin.callback.WXCallbackActivity): the activity WeChat returns to; with no
// WeChat here it has nothing to hand over and closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
