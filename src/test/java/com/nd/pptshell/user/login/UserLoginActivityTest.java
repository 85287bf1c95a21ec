package com.nd.pptshell.user.login;

import com.nd.pptshell.MainScreenTest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.slidemenu.feedback.WebIMRequest;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginItem;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.WebImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login against the account server stand-in, with the captcha a wrong password brings; web sign-in by a third platform. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private final AccountTestSupport uc = new AccountTestSupport();
    private final WebImServer webIm = new WebImServer();

    @Before
    public void setUp() throws Exception {
        MainScreenTest.startApp();
        uc.start();
        uc.server.addAccount("13800000001", UCUtil.encryptMD5WithSalt("secret1"), "", "Alice");
        App.setLogin(false);
        LocaleAnalysis.getInstance().getCurrentState().WebIMExtraServiceURL = "http://127.0.0.1:" + webIm.start(0) + "/webim-extra/";
    }

    @After
    public void tearDown() {
        uc.stop();
        webIm.stop();
    }

    @Test
    public void wrongPasswordShowsErrorThenRightPasswordWithCaptchaLogsIn() throws Exception {
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        final TextView result = (TextView) activity.findViewById(R.id.txt_login_result);

        login(activity, "13800000001", "wrong");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.uc_component_account_or_passwd_error).contentEquals(result.getText());
            }
        });
        // The next try in that session is refused for want of the identify code; a new session brings its image.
        login(activity, "13800000001", "secret1");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ll_identify).isShown() && activity.getString(
                        com.nd.pptshell.common.R.string.pptshell_uc_identify_code_required).contentEquals(result.getText());
            }
        });
        String code = uc.server.lastIdentifyCode();
        int[] boxes = {R.id.ed_pwd_1, R.id.ed_pwd_2, R.id.ed_pwd_3, R.id.ed_pwd_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(R.id.et_identify).findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        login(activity, "13800000001", "secret1");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(App.isLogin());
        assertEquals("Alice", App.getNickName());
        // The WebIM switch is on: the sign-in asks for the customer service whose page the online-service row opens.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !WebIMRequest.sCustomerServiceId.isEmpty();
            }
        });
        // The side menu of the main screen shows the signed-in user.
        final MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Alice".contentEquals(((TextView) main.getWindow().getDecorView()
                        .findViewById(R.id.tv_main_menu_user_name)).getText());
            }
        });
        assertEquals(android.view.View.VISIBLE, main.getWindow().getDecorView().findViewById(R.id.user_info_container).getVisibility());
    }

    /** Google on the login screen opens its web page over the screen; Agree on the page signs in through /third_tokens. */
    @Test
    @Config(shadows = devicestandin.ShadowScriptWebView.class)
    public void googlePageAgreeSignsIn() throws Exception {
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_third_login);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() > 0 && "Google".equals(((ThirdLoginItem) grid.getItemAtPosition(0)).platform_name);
            }
        });
        grid.performItemClick(null, 0, 0);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return devicestandin.ShadowScriptWebView.click(activity.findViewById(R.id.frame_third), "Agree");
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.isLogin();
            }
        });
        assertEquals("google", UCManager.getInstance().getCurrentUser().getUserInfo(true).getSourcePlat());
    }

    /** The Google page leads to another site's page (here the same page under another host name): its Agree signs no one in. */
    @Test
    @Config(shadows = devicestandin.ShadowScriptWebView.class)
    public void anotherSitesPageInTheLoginViewSignsNoOneIn() throws Exception {
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_third_login);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() > 0;
            }
        });
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = ((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.webview_container)).getChildAt(0)).getSystemWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, uc.base.replace("127.0.0.1", "localhost") + "thirdlogin/?type=google");
        assertTrue(devicestandin.ShadowScriptWebView.click(activity.findViewById(R.id.frame_third), "Agree"));
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(App.isLogin());
    }

    /** The account service cannot be reached, so the login gets no session: its loading ends instead of spinning on. */
    @Test
    public void loginWithoutASessionEndsItsLoading() throws Exception {
        uc.stop();
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        Thread.sleep(500); // the screen's own session request fails first
        shadowOf(Looper.getMainLooper()).idle();
        login(activity, "13800000001", "secret1");
        final android.view.View loading = activity.findViewById(R.id.progress_loading);
        assertTrue(loading.isShown());
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShown();
            }
        });
        assertFalse(App.isLogin());
    }

    private static void login(Activity activity, String account, String pwd) throws InterruptedException {
        Thread.sleep(600); // ClickResponseHelper takes one tap each 500 ms
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
    }
}
