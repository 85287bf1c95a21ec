package com.nd.pptshell.user;

import android.os.Looper;

import com.nd.pptshell.App;
import com.nd.pptshell.appstart.AppStartDelegate;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.thirdLogin.ThirdsInit;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import standin.AccountServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the account server stand-in on a free loopback port and points the app's account hosts at it. */
public class AccountTestSupport {
    public final AccountServer server = new AccountServer();
    public String base;

    public void start() throws Exception {
        base = "http://127.0.0.1:" + server.start(0) + "/";
        HashMap<String, String> urls = new HashMap<String, String>();
        for (ThirdsServer.UrlType t : ThirdsServer.UrlType.values()) {
            urls.put(t.name(), "");
        }
        urls.put(ThirdsServer.UrlType.UCLogin_BaseURL.name(), base + "v0.93/");
        urls.put(ThirdsServer.UrlType.UCLogin_CaptchaServer.name(), base + "captcha/");
        urls.put(ThirdsServer.UrlType.UCLogin_AvatarServer.name(), base + "v0.1/");
        urls.put(ThirdsServer.UrlType.UCLogin_AvatarCDNServer.name(), base + "v0.1/");
        urls.put(ThirdsServer.UrlType.ThirdLogin_InfoList.name(), base + "thirdlogin/");
        urls.put(ThirdsServer.UrlType.ThirdLogin_URL.name(), base + "thirdlogin/");
        ThirdsServer.getInstance().initBaseUrl(urls);
        if (LocaleAnalysis.getInstance().getCurrentState() != null) { // the app's start has read its locale config
            LocaleAnalysis.getInstance().getCurrentState().UCLogin_BaseURL = base + "v0.93/";
        }
        for (UrlKey key : new UrlKey[]{UrlKey.LEVEL4CULTURE_HOST, UrlKey.PBL_TASK_SERVER_HOST, UrlKey.PBL_PROXY_SERVER_HOST}) {
            CommonSdkConstant.setUrl(key, base.substring(0, base.length() - 1));
        }
        // As the app's start does (App.initUmeng, AppStartDelegate.initUC).
        ThirdsInit.init(RuntimeEnvironment.getApplication(), null);
        ThirdsServer.getInstance().awsLogin(RuntimeEnvironment.getApplication());
        UCManager.getInstance().clearLogin();
    }

    /** Logs in through the account client (organisation "local"); the holder gets the user when the answer arrives. */
    public static CurrentUser[] login(String account, String password) {
        final CurrentUser[] user = new CurrentUser[1];
        UCManager.getInstance().login(account, password, null, "local", null, null, null, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
                user[0] = currentUser;
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }
        });
        return user;
    }

    /** Starts the account stand-in and signs a new user in (organisation "local"); returns the user's id. */
    public long startSignedIn(String account, String password) throws Exception {
        start();
        UCManager.getInstance().setBaseUrl(base + "v0.93/");
        long uid = server.addAccount(account, UCUtil.encryptMD5WithSalt(password), "local", account);
        final CurrentUser[] user = login(account, password);
        waitFor(() -> user[0] != null);
        return uid;
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (worker threads answer meanwhile); fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
