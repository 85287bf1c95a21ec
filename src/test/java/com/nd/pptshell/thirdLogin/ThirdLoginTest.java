package com.nd.pptshell.thirdLogin;

import android.app.Activity;

import com.nd.pptshell.thirdLogin.thirdlogin.IThirdLoginCallback;
import com.nd.pptshell.thirdLogin.thirdlogin.ThirdLoginHelper;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Third-party login through the platform app (umeng), against the account server (the web page: UserLoginActivityTest). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the parts under test, without the app start
public class ThirdLoginTest {
    private final AccountTestSupport uc = new AccountTestSupport();
    private Activity activity;
    private ThirdLoginHelper helper;
    private final AtomicReference<Object> result = new AtomicReference<Object>();

    @Before
    public void setUp() throws Exception {
        uc.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new ThirdLoginHelper(activity);
    }

    @After
    public void tearDown() {
        uc.stop();
    }

    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess(CurrentUser user) {
            result.set(user);
        }

        @Override
        public void onCanceled() {
            result.set("canceled");
        }

        @Override
        public void onFailed(AccountException e) {
            result.set(e);
        }
    };

    @Test
    public void platformAppLoginSignsInTheSameAccountEachTime() throws Exception {
        shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.tencent.mobileqq"));
        long first = platformLogin();
        assertTrue(UCManager.getInstance().getCurrentUser().getThirdLoginParam() != null);
        assertEquals("qq", UCManager.getInstance().getCurrentUser().getUserInfo(true).getSourcePlat());
        result.set(null);
        assertEquals(first, platformLogin());
    }

    /** Umeng authorises through the QQ app; the token map it returns is then exchanged for a UC token. */
    private long platformLogin() throws Exception {
        helper.loginThirdPlatform(activity, "qq", new IThirdLoginCallback() {
            @Override
            public void onStart(ThirdConstants.ShareType type) {
            }

            @Override
            public void onComplete(ThirdConstants.ShareType type, int action, Map<String, String> map) {
                helper.umengThirdLogin(type, map, loginCallback);
            }

            @Override
            public void onError(ThirdConstants.ShareType type, int action, Throwable t) {
                result.set(t);
            }

            @Override
            public void onCancel(ThirdConstants.ShareType type, int action) {
                result.set("canceled");
            }
        });
        waitForResult();
        assertTrue(String.valueOf(result.get()), result.get() instanceof CurrentUser);
        assertNotNull(((CurrentUser) result.get()).getMacToken().getAccessToken());
        return ((CurrentUser) result.get()).getUserId();
    }

    private void waitForResult() throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = name;
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = name;
        return p;
    }
}
