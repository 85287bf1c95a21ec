// Stand-in for Umeng social SDK (com.umeng.socialize.media.WBShareCallBackActivity): the activity Weibo returns to after a
// share; with no Weibo here it has nothing to hand over and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
