// Stand-in for the maker's UC third-party login manager (com.nd.uc.thirdLogin.ThirdLoginManager): the WeChat callback
// activities hand it their intent; with no WeChat on this machine, no intent carries an authorisation to pass on.
package com.nd.uc.thirdLogin;

import android.app.Activity;
import android.content.Intent;

public class ThirdLoginManager {
    private static final ThirdLoginManager INSTANCE = new ThirdLoginManager();

    public static ThirdLoginManager getInstance() {
        return INSTANCE;
    }

    /** Whether the activity was started with a WeChat response (the WeChat SDK's command-type extra). */
    public boolean handleIntent(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null && intent.hasExtra("_wxapi_command_type");
    }
}
